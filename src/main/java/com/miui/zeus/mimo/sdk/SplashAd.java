package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.splash.loader.SplashAdLoader;

/**
 * The host's splash ad: load it for a slot and show it in a container once its picture is cached;
 * it counts down and goes away by itself, on skip or on a click. Destroy takes it down.
 */
public class SplashAd {

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }

    public final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        loader.show(container, upId, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
