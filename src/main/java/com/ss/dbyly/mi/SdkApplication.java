package com.ss.dbyly.mi;

import android.app.Application;
import android.content.Context;

import com.ad.init.SdkInitializer;
import com.app.lifecycle.ApplicationDelegate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.ads.core.manager.SdkBootstrap;

/**
 * The app's Application: it hands its start to SdkBootstrap and then to each
 * ApplicationDelegate, the highest priority first. The SDK's init (SdkBootstrap.init3)
 * waits for the privacy agreement, which the launcher (sdk.bridge.SplashLauncher) asks for.
 */
public class SdkApplication extends Application {

    private final List<ApplicationDelegate> delegates = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegates.add(new SdkInitializer());
        delegates.sort(Comparator.comparingInt(ApplicationDelegate::getPriority).reversed());
        SdkBootstrap.attachBaseContext(this, base);
        for (ApplicationDelegate delegate : delegates) {
            delegate.attachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onApplicationCreate(this);
        for (ApplicationDelegate delegate : delegates) {
            delegate.onCreate(this);
        }
    }
}
