/*
 * Holds interstitial ads keyed by their AdInfo id and tears one down on request.
 */
package ad.banner;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.container.AdInfo;

public class InterstitialAdManager {

    public SparseArray<MMInterstitialAd> interstitialAds = new SparseArray<>();


    /**
     * The entry is removed before onDestroy, so it is gone even if destroy throws; an unknown id
     * gives null, and the exception from calling onDestroy on it is swallowed.
     */
    public void destroyAd(AdInfo adInfo) {

        try {
            int hashCode = adInfo.getId();
            MMInterstitialAd interstitialAd = interstitialAds.get(hashCode);
            interstitialAds.remove(hashCode);

            interstitialAd.onDestroy();
        } catch (Exception e) {

        }
    }
    public boolean isValid(String... keys) {
        return true;
    }
}
