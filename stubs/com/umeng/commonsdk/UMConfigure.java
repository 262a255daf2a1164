package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK's id query, which is not part of this program. The ZID is an
 * id that Umeng's service hands out; with no Umeng service there is none, so it is empty.
 */
public final class UMConfigure {

    private UMConfigure() {
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
