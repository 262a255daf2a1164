package com.miui.zeus.mimo.sdk;

import android.content.Context;

import app.util.SdkContext;

/**
 * The ad SDK's entry: its init starts the SDK's context and init tasks; the debug switch and
 * the personalised-ads flag go to the SDK context.
 */
public final class MimoSdk {

    private MimoSdk() {
    }

    public static void init(Context context) {
        SdkContext.init(context);
    }

    public static void setDebugOn(boolean debugOn) {
        SdkContext.setDebugMode(debugOn);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        SdkContext.setTrackingEnabled(enabled);
    }
}
