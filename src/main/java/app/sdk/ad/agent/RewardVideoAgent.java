package app.sdk.ad.agent;

import ad.container.AdInfo;

/**
 * An ad network's reward-video agent, as an adapter drives it.
 */
public abstract class RewardVideoAgent {
    public abstract void loadRewardVideo(AdInfo adInfo);

    public abstract void showRewardVideo(AdInfo adInfo);

    public abstract void closeRewardVideo(AdInfo adInfo);

    public abstract void clearTimeOutAd(String adKey);
}
