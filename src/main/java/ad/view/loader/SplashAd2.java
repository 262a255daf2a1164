/*
 * AdInfo subclass for splash ads that passes the response, slot and location id straight to AdInfo
 * and overrides only getAdType to report the SPLASH type value.
 */
package ad.view.loader;

import jad.sdk.core.model.JadResponse;
import jad.sdk.core.config.SdkConfig;
import app.ads.sdk.core.nativead.api.AdInfo;
import ad.nativeslot.NativeSlot;

/**
 * real adinfo for splash
 */
public class SplashAd2 extends AdInfo {

    public SplashAd2(JadResponse jadResponse, NativeSlot adNativeInfo, String adLocationId) {
        super(jadResponse, adNativeInfo, adLocationId);
    }

    @Override
    public int getAdType() {
        return SdkConfig.AdType.SPLASH.getValue();
    }
}
