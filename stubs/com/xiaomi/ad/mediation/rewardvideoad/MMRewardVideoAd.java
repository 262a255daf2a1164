package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdResponse;

/**
 * Stand-in for the mediation SDK's loaded reward video: a plain view over the Activity. Its
 * "video" ends when the view is closed; the reward is granted when the response says
 * {@code "reward":true}.
 */
public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final MMAdConfig config;
    private final MMAdResponse response;
    private RewardVideoAdInteractionListener listener;
    public View view;
    public boolean destroyed;

    MMRewardVideoAd(MMAdConfig config, MMAdResponse response) {
        this.config = config;
        this.response = response;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd ad = this;
        if (destroyed) {
            listener.onAdError(this, new MMAdError(MMAdError.SHOW_NO_ACTIVITY, "destroyed"));
            return;
        }
        view = response.render(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (response.json.optBoolean("reward")) {
                    listener.onAdVideoComplete(ad);
                    listener.onAdReward(ad, new MMAdReward(config.rewardName, config.rewardCount));
                } else {
                    listener.onAdVideoSkipped(ad);
                }
                listener.onAdClosed(ad);
            }
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
