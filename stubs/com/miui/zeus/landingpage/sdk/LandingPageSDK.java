package com.miui.zeus.landingpage.sdk;

import android.app.Application;

import app.launch.AppContext;

/**
 * Stand-in for the landing-page SDK, which is not part of this program and no registry
 * serves. It keeps the application it is initialised with and the debug switch, and hands the
 * application to the landing-page helpers of this program ({@code app.launch.AppContext}).
 */
public final class LandingPageSDK {

    private static Application application;
    private static boolean debugOn;

    private LandingPageSDK() {
    }

    public static void init(Application app) {
        application = app;
        AppContext.appContext = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
