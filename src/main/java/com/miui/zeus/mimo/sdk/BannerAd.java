package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.controller.BannerAdController;

/**
 * The host's banner ad: load it for a slot (its picture is cached), show it in a container (a
 * plain or a template banner, scaled by {@code scale}), and destroy it. A shown banner refreshes
 * itself as the ad says while its Activity is in front.
 */
public class BannerAd {

    public interface BannerLoadListener {
        void onAdLoadFailed(int errorCode, String errorMsg);

        void onBannerAdLoadSuccess();
    }

    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);

        void onAdShow();

        void onAdDismiss();

        void onAdClick();
    }

    public final BannerAdController controller = new BannerAdController();

    public void loadAd(String upId, BannerLoadListener listener) {
        controller.loadAd(upId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        controller.show(activity, container, scale, listener);
    }

    public void destroy() {
        controller.destroy();
    }
}
