package com.xiaomi.onetrack.db;

/**
 * Fetches the cloud config that a message to the response handler names.
 */
public final class MessageTask implements Runnable {
    public final CloudConfigManager.ResponseHandler handler;
    public final String appId;

    public MessageTask(CloudConfigManager.ResponseHandler handler, String appId) {
        this.handler = handler;
        this.appId = appId;
    }

    @Override
    public void run() {
        CloudConfigManager.fetchConfigFor(appId);
    }
}
