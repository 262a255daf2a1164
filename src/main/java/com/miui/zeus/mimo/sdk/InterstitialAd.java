package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ads.interstitial.loader.InterstitialAdLoader;

/**
 * The host's interstitial ad: load it for a slot (its picture, icon and video are cached), show
 * it over an Activity, and destroy it.
 */
public class InterstitialAd {

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.release();
    }
}
