package com.miui.zeus.landingpage.sdk;

import android.app.Application;

/**
 * Stand-in for the landing-page SDK, which is not part of this program and no registry
 * serves. It keeps the application it is initialised with and the debug switch.
 */
public final class LandingPageSDK {

    private static Application application;
    private static boolean debugOn;

    private LandingPageSDK() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
