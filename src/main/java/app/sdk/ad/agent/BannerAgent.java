package app.sdk.ad.agent;

import ad.container.AdInfo;
import ad.container.NativeAdCallback;

/**
 * An ad network's banner agent, as an adapter drives it.
 */
public abstract class BannerAgent {
    public abstract void loadBanner(AdInfo adInfo);

    public abstract void showBanner(AdInfo adInfo, NativeAdCallback callback);

    public abstract void closeBanner(AdInfo adInfo);

    public abstract void clearTimeOutAd(String adKey);
}
