package com.xiaomi.ad.common.device;

import android.content.Context;

/**
 * Stand-in for the mediation common library's OAID reader. This device has no OAID provider,
 * so the id reads as empty.
 */
public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public String a(Context context) {
        return "";
    }
}
