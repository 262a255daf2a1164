package ad.view.loader;

import ads.sdk.core.impl.config.SdkConfig;
import ads.sdk.core.impl.ad.info.AdInfo;
import ads.sdk.core.impl.model.AdResponse;
import ad.nativeslot.NativeSlot;

public class InterstitialAdView extends AdInfo {

    public InterstitialAdView(AdResponse resp, NativeSlot slot, String key) {
        super(resp, slot, key);
    }

    @Override
    public int getAdType() {
        return SdkConfig.AdType.INTERSTITIAL.getValue();
    }
}
