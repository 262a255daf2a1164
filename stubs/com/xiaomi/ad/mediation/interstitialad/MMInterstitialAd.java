package com.xiaomi.ad.mediation.interstitialad;

/**
 * Stand-in for the mediation SDK's interstitial ad; the code here only destroys it.
 */
public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
