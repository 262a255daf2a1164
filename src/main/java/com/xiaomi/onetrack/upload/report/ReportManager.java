package com.xiaomi.onetrack.upload.report;

import com.xiaomi.onetrack.db.CloudConfigManager;
import com.xiaomi.onetrack.dispatch.AppContext;

/**
 * On a device action that flushes the events, the app's cloud config is asked for as well.
 */
public final class ReportManager {

    private static final ReportManager instance = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public void trigger() {
        CloudConfigManager.submitTask(AppContext.getAppId());
    }
}
