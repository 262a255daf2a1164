package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdResponse;

/**
 * Stand-in for the mediation SDK's loaded banner: shows a plain view in the configured container.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private final MMAdConfig config;
    private final MMAdResponse response;

    MMBannerAd(MMAdConfig config, MMAdResponse response) {
        this.config = config;
        this.response = response;
    }

    public void show(final AdBannerActionListener listener) {
        final ViewGroup container = config.container;
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        final View[] view = new View[1];
        view[0] = response.render(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                container.removeView(view[0]);
                listener.onAdDismissed();
            }
        });
        container.addView(view[0]);
        listener.onAdShow();
    }
}
