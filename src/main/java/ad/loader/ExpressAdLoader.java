/*
 * Declares the contract for loading express ads: loadAd works with a native slot and listener,
 * while loadAdWithCallback reports back through ExpressAdLoadListener with either an error code
 * and message, or the parsed gateway response plus its AdData.
 */
package ad.loader;

import android.content.Context;

import ad.nativeslot.NativeSlot;
import ads.jad.cache.AdData;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;
import jad.sdk.core.config.SdkConfig.AdType;
import jad.sdk.core.model.JadResponse;

public interface ExpressAdLoader {
    interface ExpressAdLoadListener {
        void onLoadError(int errCode, String msg);
        void onLoadSuccess(JadResponse gatewayResponse, AdData data);
    }

    void loadAd(Context context, NativeSlot nativeSlot, NativeAdListener nativeAdListener, String placeId, AdType adType);
    void loadAdWithCallback(Context context, AdData config, ExpressAdLoadListener listener, AdType aType);

}
