package app.ads.sdk.core.nativead.api;

import android.view.View;

/** The host's callbacks of a native ad's views. */
public interface AdEventListener {
    void onShow(AdInfo adInfo);

    void onClick(AdInfo adInfo, View view);

    void onClose(AdInfo adInfo, View view);
}
