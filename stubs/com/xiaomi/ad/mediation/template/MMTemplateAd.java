package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdResponse;

/**
 * Stand-in for the mediation SDK's loaded template ad: a plain view in the configured container.
 */
public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFailed();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private final MMAdConfig config;
    private final MMAdResponse response;
    public View view;
    public boolean destroyed;

    MMTemplateAd(MMAdConfig config, MMAdResponse response) {
        this.config = config;
        this.response = response;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        final ViewGroup container = config.container;
        if (container == null || destroyed) {
            listener.onAdRenderFailed();
            return;
        }
        listener.onAdLoaded();
        view = response.render(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                listener.onAdDismissed();
            }
        });
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }
}
