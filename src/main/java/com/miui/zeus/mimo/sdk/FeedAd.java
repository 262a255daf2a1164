package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.feed.loader.FeedAdLoader;

/**
 * The host's feed ad: load it for a slot (its picture and video are cached), take its view, put
 * it in a container and register it there for exposure, clicks and closing, and destroy it.
 */
public class FeedAd {

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    public final FeedAdLoader loader = new FeedAdLoader();

    public void load(String upId, FeedLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void registerInteraction(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public void destroy() {
        loader.cancel();
    }
}
