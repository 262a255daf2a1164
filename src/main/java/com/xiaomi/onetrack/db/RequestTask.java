package com.xiaomi.onetrack.db;

/**
 * Fetches one app's cloud config off the caller's thread.
 */
public final class RequestTask implements Runnable {
    public final String appId;

    public RequestTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        CloudConfigManager.fetchConfigFor(appId);
    }
}
