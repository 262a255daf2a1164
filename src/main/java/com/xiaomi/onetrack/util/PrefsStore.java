package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.dispatch.AppContext;

/**
 * The pipeline's own preferences: install time, stored ids and the cached key exchange.
 */
public final class PrefsStore {

    private static final String FILE_NAME = "track_prefs";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_SYS_ID = "sys_id";
    private static final String KEY_VA_ID = "va_id";
    private static final String KEY_GAID = "gaid";

    private PrefsStore() {
    }

    static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The time of the first call, kept from then on. */
    public static long getInstallTime() {
        SharedPreferences prefs = prefs();
        long time = prefs.getLong(KEY_INSTALL_TIME, 0L);
        if (time == 0L) {
            time = System.currentTimeMillis();
            prefs.edit().putLong(KEY_INSTALL_TIME, time).apply();
        }
        return time;
    }

    public static String getSysId() {
        return prefs().getString(KEY_SYS_ID, "");
    }

    public static String getVaId() {
        return prefs().getString(KEY_VA_ID, "");
    }

    static String getLastGaid() {
        return prefs().getString(KEY_GAID, "");
    }
}
