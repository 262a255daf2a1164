/*
 * Callbacks for preparation, which receives an AdError, and for delivering the list of loaded ads.
 */
package ad.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import model.error.AdError;

import java.util.List;

public interface AdResponseListener {
    void onPrepared(AdError adError);

    void onAdsLoaded(List<BaseAdInfo> list);
}
