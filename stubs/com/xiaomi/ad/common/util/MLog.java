package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * Stand-in for the mediation common library's logger, on android.util.Log.
 */
public class MLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void d(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
