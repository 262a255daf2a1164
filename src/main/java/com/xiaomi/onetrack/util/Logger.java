package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The event pipeline's log. Debug and verbose lines are written only while {@link #debugEnabled}
 * is set; the same flag makes uploads go out without waiting (see OneTrackConfig).
 */
public final class Logger {

    public static volatile boolean debugEnabled = false;

    private Logger() {
    }

    public static String tag(String name) {
        return name;
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
