package ad.loader;

import android.content.Context;

import ad.nativeslot.NativeSlot;
import ads.jad.cache.AdData;
import sdk.ads.core.internal.listener.nativead.NativeAdListener;
import sdk.ads.core.internal.ad.format.AdType;
import sdk.ads.core.internal.model.GatewayResponse;

public interface ExpressAdLoader {
    interface ExpressAdLoadListener {
        void onLoadError(int errCode, String msg);
        void onLoadSuccess(GatewayResponse gatewayResponse, AdData data);
    }

    void loadAd(Context context, NativeSlot nativeSlot, NativeAdListener nativeAdListener, String placeId, AdType adType);
    void loadAdWithCallback(Context context, AdData config, ExpressAdLoadListener listener, AdType aType);

}
