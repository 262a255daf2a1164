package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.reward.video.RewardVideoController;

/**
 * The host's reward video ad: load it for a slot (its image, icon, video and screenshots are
 * cached), show its screen, and release it.
 */
public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onVideoStart();

        void onVideoComplete();

        void onReward();

        void onAdDismissed();
    }

    public final RewardVideoController controller = new RewardVideoController();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        controller.load(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        controller.show(activity, listener);
    }

    public void destroy() {
        controller.release();
    }
}
