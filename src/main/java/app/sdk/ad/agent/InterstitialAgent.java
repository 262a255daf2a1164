package app.sdk.ad.agent;

import ad.container.AdInfo;

/**
 * An ad network's interstitial agent (plain and variant), as an adapter drives it.
 */
public abstract class InterstitialAgent {
    public abstract void loadInterstitial(AdInfo adInfo);

    public abstract void loadVariantInterstitial(AdInfo adInfo);

    public abstract void showInterstitial(AdInfo adInfo);

    public abstract void showVariantInterstitial(AdInfo adInfo);

    public abstract void closeInterstitial(AdInfo adInfo);

    public abstract void closeVariantInterstitial(AdInfo adInfo);

    public abstract void clearTimeOutAd(String adKey);
}
