package com.xiaomi.onetrack.util;

import android.os.Build;

import device.info.ReflectInvoker;

/**
 * Device switches and facts for the requests. Each switch is a system property named by the
 * caller, set when it reads "true"; the properties are read through ReflectInvoker.
 */
public final class FeatureCheck {

    private FeatureCheck() {
    }

    private static boolean isSet(String key) {
        return Boolean.parseBoolean(ReflectInvoker.invokeStatic(key, Boolean.FALSE.toString()));
    }

    public static boolean isDisabled(String key) {
        return isSet(key);
    }

    public static boolean isEnabled(String key) {
        return isSet(key);
    }

    public static boolean isSupported(String key) {
        return isSet(key);
    }

    public static String getRegion() {
        return SystemInfo.getRegion();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getRomVersion() {
        return SystemInfo.getRomVersion();
    }

    public static boolean isGlobalBuild() {
        return SystemInfo.isInternationalRegion();
    }
}
