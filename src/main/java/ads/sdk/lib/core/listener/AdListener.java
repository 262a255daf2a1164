package ads.sdk.lib.core.listener;

import android.view.View;

/** The host's callbacks of an express (banner or interstitial) ad. */
public interface AdListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String error);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String error);

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();
}
