package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdResponse;

/**
 * Stand-in for the mediation SDK's splash ad: loads the ad unit's response (see MMAdResponse) and
 * shows it as a plain view in the configured container; its close label skips it.
 */
public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Context context;
    private final String adUnitId;
    public View view;

    public MMAdSplash(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAdResponse response = MMAdResponse.load(context, adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup container = config.container;
                if (response.error != null) {
                    listener.onError(response.error);
                    return;
                }
                if (container == null) {
                    listener.onError(new MMAdError(MMAdError.SHOW_NO_ACTIVITY, "no splash container"));
                    return;
                }
                view = response.render(container.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        listener.onAdSkip();
                    }
                });
                container.addView(view);
                listener.onAdShow();
            }
        });
    }
}
