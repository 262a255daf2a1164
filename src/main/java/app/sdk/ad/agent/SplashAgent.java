package app.sdk.ad.agent;

import ad.container.AdInfo;
import ad.container.NativeAdCallback;

/**
 * An ad network's splash agent, as an adapter drives it; it starts through the adapter's init agent.
 */
public abstract class SplashAgent {
    public InitAgent baseInitAgent;

    public abstract void loadSplash(AdInfo adInfo);

    public abstract void showSplash(AdInfo adInfo, NativeAdCallback callback);

    public abstract void openSplash(String json1, String json2, String json3, String json4);

    public abstract void closeSplash();

    public abstract void clearTimeOutAd(String adKey);
}
