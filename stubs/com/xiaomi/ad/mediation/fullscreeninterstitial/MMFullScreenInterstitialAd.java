package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdResponse;

/**
 * Stand-in for the mediation SDK's loaded full-screen interstitial: a plain view over the Activity.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg);
    }

    private final MMAdResponse response;
    private FullScreenInterstitialAdInteractionListener listener;
    public View view;
    public boolean destroyed;

    MMFullScreenInterstitialAd(MMAdResponse response) {
        this.response = response;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMFullScreenInterstitialAd ad = this;
        if (destroyed || activity == null) {
            listener.onAdRenderFail(this, -1, destroyed ? "destroyed" : "no activity");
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
                listener.onAdClosed(ad);
            }
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        destroyed = true;
    }
}
