package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdResponse;

import java.util.Collections;

/**
 * Stand-in for the mediation SDK's banner loader: loads the ad unit's response (see MMAdResponse).
 */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(java.util.List<MMBannerAd> ads);
    }

    private final Context context;
    private final String adUnitId;

    public MMAdBanner(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAdResponse response = MMAdResponse.load(context, adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.error != null) {
                    listener.onBannerAdLoadError(response.error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, response)));
                }
            }
        });
    }
}
