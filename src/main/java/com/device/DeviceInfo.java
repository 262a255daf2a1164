package com.device;

import android.text.TextUtils;

import app.util.DebugFlags;
import app.util.SdkContext;
import device.info.FileUtil;

/**
 * Device values the splash screen and the ad SDK's start read. Both need the SDK's context
 * (SdkContext.init); before that there is no id and no stored flag.
 */
public final class DeviceInfo {

    /** The device id shown on the splash background: FileUtil's MD5 of the MAC address. */
    public static String getHashedId() {
        if (SdkContext.appContext == null) {
            return "";
        }
        String id = FileUtil.getDeviceId(SdkContext.appContext);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /** 1 while the stored debug flag is on, else 0. */
    public static int getStoredPolicy() {
        return SdkContext.appContext != null && DebugFlags.isEnabled() ? 1 : 0;
    }
}
