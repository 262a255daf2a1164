/*
 * Wraps an ad response, native slot and key as an AdInfo whose reported ad type is interstitial.
 */
package ad.view.loader;

import jad.sdk.core.config.SdkConfig;
import app.ads.sdk.core.nativead.api.AdInfo;
import jad.sdk.core.model.JadResponse;
import ad.nativeslot.NativeSlot;

public class InterstitialAdView extends AdInfo {

    public InterstitialAdView(JadResponse resp, NativeSlot slot, String key) {
        super(resp, slot, key);
    }

    @Override
    public int getAdType() {
        // The type code comes from the SDK's AdType enum, not a literal.
        return SdkConfig.AdType.INTERSTITIAL.getValue();
    }
}
