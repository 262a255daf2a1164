package ad.loader;

import android.view.View;

import app.metrics.AdResponse;
import jad.sdk.core.model.JadResponse;

/** An express ad's view events, reported to the ad object that shows it. */
public interface AdCallbacks {
    void setListener(Listener listener);

    interface Listener {
        void onAdShown(View view, JadResponse response);

        void onAdClosed(View view, JadResponse response);

        /** exposed: a valid exposure; otherwise a visibility sample (source 0) or an end (3). */
        void onAdExposure(View view, JadResponse response, boolean exposed, AdResponse sample, int source);

        /** area: -1 nothing opened, 0 landing page, 1 deep link. */
        void onAdClicked(View view, JadResponse response, int area);

        void onAdError(int code, String message);
    }
}
