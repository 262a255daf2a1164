package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import device.info.IdProvider;

/**
 * The device's advertising id (OAID), read from the system id provider; empty when there is none.
 */
public final class OaidHelper {

    private static final OaidHelper instance = new OaidHelper();

    private OaidHelper() {
    }

    public static OaidHelper getInstance() {
        return instance;
    }

    public String getOaid(Context context) {
        String oaid = IdProvider.getPrimaryId(context);
        return oaid == null ? "" : oaid;
    }
}
