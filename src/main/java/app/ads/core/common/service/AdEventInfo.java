package app.ads.core.common.service;

import android.app.Application;

import app.launch.AppContext;

/**
 * Hands the application to the launch helpers (app.launch.AppContext) when the SDK attaches.
 */
public final class AdEventInfo {

    public static final AdEventInfo instance = new AdEventInfo();

    public void attach(Application application) {
        AppContext.appContext = application;
    }
}
