package lib.jad.sdk.core.listener.nativead;

import ad.nativeslot.result.Result;
import app.ads.sdk.core.nativead.api.AdInfo;

/** The host's callbacks of a native (feed or splash) ad load. */
public interface NativeAdListener {
    void nativeAdDidLoad(AdInfo adInfo);

    void nativeAdDidFail(AdInfo adInfo, Result result);
}
