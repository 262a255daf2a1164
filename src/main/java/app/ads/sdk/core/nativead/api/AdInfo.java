package app.ads.sdk.core.nativead.api;

import android.content.Context;

import java.util.List;

import ad.nativeslot.NativeSlot;
import app.location.util.AppContext;
import jad.sdk.core.model.JadBid;
import jad.sdk.core.model.JadResponse;

/**
 * A loaded native ad (feed, splash, banner or interstitial by subclass). The host draws it in its
 * own views and binds them with an ad.view.loader.AdViewLoader (clicks, skip/close, exposure).
 */
public abstract class AdInfo {
    public final JadResponse response;
    public final NativeSlot nativeSlot;
    public final String appKey;

    public AdInfo(JadResponse response, NativeSlot nativeSlot, String appKey) {
        this.response = response;
        this.nativeSlot = nativeSlot;
        this.appKey = appKey;
    }

    public abstract int getAdType();

    public List<jad.sdk.core.model.AdItem> getItems() {
        return JadResponse.getFirstAdItems(response);
    }

    public NativeSlot getNativeSlot() {
        return nativeSlot;
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    public String getAdId() {
        if (response == null || response.getSeatBid() == null || response.getSeatBid().getBids() == null
                || response.getSeatBid().getBids().isEmpty()) {
            return "";
        }
        JadBid bid = response.getSeatBid().getBids().get(0);
        return bid != null && bid.adId != null ? bid.adId : "";
    }
}
