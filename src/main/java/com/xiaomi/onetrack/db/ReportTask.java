package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.dispatch.AppContext;

import org.json.JSONObject;

/**
 * After an accepted upload: the app's cloud config is fetched again once its fetch is due
 * (at most every half hour).
 */
public final class ReportTask implements Runnable {
    public final JSONObject reply;

    public ReportTask(JSONObject reply) {
        this.reply = reply;
    }

    @Override
    public void run() {
        String appId = AppContext.getAppId();
        if (CloudConfigManager.shouldFetch(appId)) {
            CloudConfigManager.fetchConfigFor(appId);
        }
    }
}
