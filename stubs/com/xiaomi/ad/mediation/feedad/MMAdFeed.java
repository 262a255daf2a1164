package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdResponse;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mediation SDK's feed (native) ad loader (see MMAdResponse).
 */
public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private final Context context;
    private final String adUnitId;

    public MMAdFeed(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        final MMAdResponse response = MMAdResponse.load(context, adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.error != null) {
                    listener.onFeedAdLoadError(response.error);
                } else {
                    listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(response)));
                }
            }
        });
    }
}
