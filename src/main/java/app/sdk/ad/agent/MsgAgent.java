package app.sdk.ad.agent;

import ad.container.AdInfo;

/**
 * An ad network's agent for the native (message) ad types, as an adapter drives it.
 */
public abstract class MsgAgent {
    public abstract void loadAd(AdInfo adInfo);

    public abstract void fetchAd(AdInfo adInfo);

    public abstract void requestAd(AdInfo adInfo);

    public abstract void prepareAd(AdInfo adInfo);

    public abstract void preloadAd(AdInfo adInfo);

    public abstract void clearTimeOutAd(String adKey);
}
