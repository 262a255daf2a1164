/*
 * Provides a base adapter that routes ad requests to per-format agents (banner, interstitial,
 * reward video, splash, message) held in public fields. Subclasses supply those agents and a name.
 * Callers invoke loadAD, openAD, closeAD or clearTimeOutAd with an AdInfo, and each method
 * compares getAdType() against decoded strings and calls the agent for the first match. loadAD
 * defers dispatch on the main thread while the init agent reports not initialized or while a load
 * delay is set. A type that matches no branch reports through adInfo.onError, and a matching type
 * whose agent is null does nothing.
 */
package ad.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.sdk.ad.agent.BannerAgent;
import app.sdk.ad.agent.InitAgent;
import app.sdk.ad.agent.InterstitialAgent;
import app.sdk.ad.agent.MsgAgent;
import app.sdk.ad.agent.RewardVideoAgent;
import app.sdk.ad.agent.SplashAgent;
import app.ad.render.AdCreative;
import app.util.Logger;
import app.config2.MainThread;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public abstract class BaseAdAdapter {
    /**
     * TAG is assigned from getLogTag() during construction, before a subclass's own fields are
     * initialized, so an override must not depend on those fields.
     */
    public String TAG = getLogTag();
    /**
     * loadAdSource and loadAD both check this agent. While its initialized flag is false, loads
     * are retried instead of dispatched. openSplash also passes it to the splash agent.
     */
    public InitAgent baseInitAgent;
    /**
     * Each of these agents may stay null. In that case every request for its ad types is skipped
     * without an error.
     */
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public SplashAgent baseSplashAgent;
    public MsgAgent baseMsgAgent;

    /**
     * The default reports success without doing any work. Subclasses override it to perform their
     * own setup.
     */
    public boolean init(Activity contex) { return true; }

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * Subclasses implement this. No method in this class calls it.
     */
    public abstract void checkAD(AdInfo adInfo);

    /**
     * Initialization starts only when an init agent exists and is not yet initialized, so calls
     * made after a successful init do nothing. The listener passed here overrides no methods, so
     * this class never observes the outcome of init.
     */
    public void loadAdSource(AdConfig adConfig) {
        if (baseInitAgent != null) {
            if (!baseInitAgent.initialized) {
                baseInitAgent.init(adConfig, new InitAgent.InitListener() {
                });
            }
        }
    }

    /**
     * The request goes straight to dispatchEvent unless the init agent is still initializing or
     * delayLoadAdTime is nonzero. In either of those cases it is reposted on the main thread and
     * this call returns.
     */
    public void loadAD(AdInfo adInfo) {
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 222) + adInfo.getAdType());
        final AdInfo finalAdInfo = adInfo;
        String adType = adInfo.getAdType();
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            Logger.d(TAG, adInfo.getTaskId() + StringDecoder.decode(new byte[]{}, 99) + adInfo.getAdType());
            // retry later: shortly while the init agent is not ready, otherwise after the configured delay
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the runnable fires, it checks init again. If init is still unfinished,
                    // loadAD posts another 2000 wait. Otherwise it dispatches directly and skips
                    // the configured delay. Example with delay 3: if init is unfinished at the
                    // first call and ready 2000 later, dispatch happens at about 2000, not 5000.
                    // If init was already ready at the first call, the post waits 3*1000 = 3000
                    // and then dispatches.
                    if (baseInitAgent != null && !baseInitAgent.initialized) {
                        loadAD(finalAdInfo);
                    } else {
                        dispatchEvent(finalAdInfo.getAdType(), finalAdInfo);
                    }
                }
            }, (baseInitAgent != null && !baseInitAgent.initialized) ? 2000 : (delayLoadAdTime * 1000));
            return;
        }
        dispatchEvent(adType, adInfo);

    }

    /**
     * The close call is chosen by ad type, and the splash branch closes without receiving adInfo.
     * An unmatched type calls onError with an empty first argument.
     */
    public void closeAD(AdInfo adInfo) {
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 27) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 36))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeBanner(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 158))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeInterstitial(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 161))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeVariantInterstitial(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 232))) {

            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.closeRewardVideo(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 191))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.closeSplash();
            }
        } else {
            adInfo.onError("", StringDecoder2.decode(new byte[]{}, 36));
        }
    }

    /**
     * Cancels a pending timeout in the agent that owns the type, keyed by adInfo.getAdKey() rather
     * than the whole AdInfo. Eight type strings all map to baseMsgAgent.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 62) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        if (adType.equals(StringDecoder.decode(new byte[]{}, 129))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.clearTimeOutAd(adInfo.getAdKey());
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 71))
                || adType.equals(StringDecoder.decode(new byte[]{}, 155))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.clearTimeOutAd(adInfo.getAdKey());
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 180))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.clearTimeOutAd(adInfo.getAdKey());
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 219))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.clearTimeOutAd(adInfo.getAdKey());
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 115))
                || adType.equals(StringDecoder.decode(new byte[]{}, 123))
                || adType.equals(StringDecoder.decode(new byte[]{}, 208))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 130))
                || adType.equals(StringDecoder.decode(new byte[]{}, 245))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 88))
                || adType.equals(StringDecoder.decode(new byte[]{}, 55))
                || adType.equals(StringDecoder.decode(new byte[]{}, 218))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.clearTimeOutAd(adInfo.getAdKey());
            }
        } else {
            adInfo.onError("", StringDecoder.decode(new byte[]{}, 22));
        }
    }

    // Routes a load request to the agent that handles the given ad type.
    private void dispatchEvent(String adType, AdInfo adInfo) {
        // The first equal branch wins. The message agent has five entry points, each selected by
        // its own type strings, and two of those strings both lead to prepareAd.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 114))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.loadBanner(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 243))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadInterstitial(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 76))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadVariantInterstitial(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 108))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.loadRewardVideo(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 215))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.loadSplash(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 238))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 236))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.fetchAd(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 243))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.requestAd(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 26))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 88))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.prepareAd(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 61))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.preloadAd(adInfo);
            }
        } else {
            adInfo.onError("", StringDecoder.decode(new byte[]{}, 74));
        }
    }

    /**
     * The value is multiplied by 1000 when posted, on the same scale as the 2000 init retry. Zero
     * means no delay.
     */
    private int delayLoadAdTime = 0;

    /**
     * The default does nothing, so combined load-and-show needs a subclass override.
     */
    public void loadAndShowAD(AdInfo adInfo) {

    }

    /**
     * Only the banner and splash branches pass openListener on. The interstitial, variant and
     * reward video branches do not receive it. The first branch accepts its type without any
     * action or error.
     */
    public void openAD(AdInfo adInfo, NativeAdCallback openListener) {
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 160) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        if (adType.equals(StringDecoder.decode(new byte[]{}, 229))) {
            // nothing to open for this type
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 124))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.showBanner(adInfo, openListener);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 34))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showInterstitial(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 12))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showVariantInterstitial(adInfo);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 233))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.showRewardVideo(adInfo);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 213))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.showSplash(adInfo, openListener);
            }
        } else {
            adInfo.onError("", StringDecoder2.decode(new byte[]{}, 10));
        }
    }

    /**
     * The new value applies to later loadAD calls. A runnable that is already posted keeps the
     * delay it was posted with.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }


    /**
     * The default returns null, so callers must handle a null creative.
     */
    public AdCreative getNativeAd(AdInfo adInfo) {
        return null;
    }

    /**
     * The splash agent gets this adapter's init agent before the four strings are forwarded, so
     * both share the same init state. Without a splash agent, only an error is logged.
     */
    public void openSplash(String json1, String json2, String json3, String json4) {
        if (baseSplashAgent != null) {
            baseSplashAgent.baseInitAgent = baseInitAgent;
            baseSplashAgent.openSplash(json1, json2, json3, json4);
        } else {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 85));
        }
    }

    /**
     * The lifecycle hooks default to doing nothing, and subclasses override them as needed.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * The default returns false. Subclasses override it to report their own handling.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns the raw value as set by setDelayLoadAdTime, before the multiplication by 1000.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }


    /**
     * The application-level hooks have empty defaults that subclasses can override.
     */
    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

}
