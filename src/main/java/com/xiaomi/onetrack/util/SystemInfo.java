package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * System facts for the event header. The region is the default locale's country; a device outside
 * China's region counts as international.
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    public static boolean isRegionAvailable() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isInternationalRegion() {
        return !Locale.CHINA.getCountry().equalsIgnoreCase(getRegion());
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
