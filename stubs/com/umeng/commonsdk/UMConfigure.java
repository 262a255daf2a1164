package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK's id query, which is not part of this program. The ZID is an
 * id that Umeng's service hands out; with no Umeng service there is none, so it is empty. Umeng's
 * debug log is off unless the host turns it on (the stand-in keeps the flag, off by default).
 */
public final class UMConfigure {

    public static boolean debugLog;

    private UMConfigure() {
    }

    public static boolean isDebugLog() {
        return debugLog;
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
