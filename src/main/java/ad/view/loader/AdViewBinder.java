package ad.view.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.core.nativead.api.AdInfo;
import app.ads.sdk.core.nativead.api.AdView;

/**
 * A splash ad's skip countdown: once a close listener is set and the skip time is positive it
 * ticks each second to the bound AdViews and closes the ad when it runs out. A click on a bound
 * AdView skips (closes) the ad while the countdown runs; a reported click stops it.
 */
public class AdViewBinder {

    public interface CloseListener {
        void onClose(View view);
    }

    public interface ClickCallback {
        void onClose(View view);

        void onClick(View view);
    }

    public final AdInfo adInfo;
    public final List<AdView> adViews = new ArrayList<>();
    public final List<View> clickableViews = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int skipTime;
    public int secondsLeft;
    public CloseListener closeListener;

    public AdViewBinder(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void bindAdView(AdView adView) {
        attachAdView(adView);
    }

    public void attachAdView(AdView adView) {
        if (adView != null && !adViews.contains(adView)) {
            adViews.add(adView);
        }
    }

    public void addClickableView(View view) {
        clickableViews.add(view);
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
        if (skipTime > 0) {
            secondsLeft = skipTime;
            handler.post(tick);
        }
    }

    public void bindClickListener(View view, final ClickCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondsLeft > 0) {
                    stopCountdown();
                    callback.onClose(v);
                } else {
                    callback.onClick(v);
                }
            }
        });
    }

    public void reportClick() {
        stopCountdown();
    }

    public final void stopCountdown() {
        secondsLeft = 0;
        handler.removeCallbacks(tick);
    }

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (AdView adView : adViews) {
                adView.onSkipTime(secondsLeft);
            }
            if (secondsLeft <= 0) {
                if (closeListener != null) {
                    closeListener.onClose(null);
                }
                return;
            }
            secondsLeft--;
            handler.postDelayed(this, 1000L);
        }
    };
}
