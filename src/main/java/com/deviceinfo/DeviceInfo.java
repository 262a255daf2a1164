package com.deviceinfo;

import analytics.event.report.TrackingCache;
import app.ads.core.manager.AdManager;
import device.info.FileUtil;

/**
 * The ids that the Umeng plugin adds to each event: the app version, and the device id, user id,
 * OAID and IMEI that the event reporter has collected (empty until it has).
 */
public final class DeviceInfo {

    public static String getCoreProperty() {
        return TrackingCache.deviceId;
    }

    public static String getAppProperty() {
        return FileUtil.getAppVersionName(AdManager.obtain().getApplication());
    }

    public static String getUserProperty() {
        return TrackingCache.userId;
    }

    public static String getOptionalProperty() {
        return TrackingCache.oaid;
    }

    public static String getExtraProperty() {
        return TrackingCache.imei;
    }
}
