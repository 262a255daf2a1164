/*
 * Loads and shows a splash ad for one ad unit through the MMAdSplash SDK. SDK events go to the
 * current AdInfo callback or, when none is set, are recorded with AdInfo.trackEvent under the
 * stored unit id. showSplash and startLoad both store the AdInfo and call loadSplashAd, which
 * picks an Activity, builds the config and a new FrameLayout container, attaches that container
 * and starts the load. Dismiss, skip and error each end in destroyAd, which releases the callback
 * and detaches the container.
 */
package app.mediation.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.banner.config.BannerConfig;
import app.ads.core.manager.AdManager;
import app.event.DisplayUtils;
import app.util.Logger;
import ad.container.AdController;
import ad.container.AdInfo;
import ad.container.AdManager2;
import ad.container.NativeAdCallback;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class AdSlot {
    public static AdSlot instance;
    public String adUnitId;
    public View splashView;
    public String logTag = StringDecoder.decode(new byte[]{}, 199);
    public AdInfo callback;
    public FrameLayout container;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AdSlot getInstance() {
        if (instance == null) {
            instance = new AdSlot();
        }
        return instance;
    }

    public void onAttached(AdInfo mmInfo) {

    }

    /**
     * Passing the caller's NativeAdCallback means the Activity and the host for the container both
     * come from that caller.
     */
    public void showSplash(AdInfo mmInfo, NativeAdCallback mmAdCallback) {
        this.callback = mmInfo;
        loadSplashAd(mmInfo.getAdUnitId(), mmAdCallback);
    }

    /**
     * When no callback is set, the DESTROY event uses the last stored adUnitId. On the
     * missing-Activity path this is the previous unit's id or null, because loadSplashAd assigns
     * it only after that check.
     */
    public final void destroyAd() {
        if (this.callback != null) {
            AdManager2.getDefault().reportAd(callback.getAdId());
            callback.release();
        } else {
            AdInfo.trackEvent(StringDecoder.decode(new byte[]{}, 198), AdInfo.EventType.DESTROY, adUnitId);
        }
        // Detaches the container from the most recent load, so a later load's container replaces
        // the one removed here.
        DisplayUtils.AdViewTracker.removeFromParent(container);
    }

    /**
     * With no NativeAdCallback, the Activity comes from AdManager and the container is placed in
     * the app's own container.
     */
    public void startLoad(AdInfo mmInfo) {
        this.callback = mmInfo;
        loadSplashAd(mmInfo.getAdUnitId(), null);
    }

    public final void loadSplashAd(String adUnitId, NativeAdCallback mmAdCallback) {
        Activity mActivity;
        if (mmAdCallback != null) {
            mActivity = mmAdCallback.getActivity();
        } else {
            mActivity = AdManager.obtain().getActivity();
        }
        // Without an Activity no SDK object can be built, so this reports the failure and tears
        // down before anything is created.
        if (mActivity == null) {
            if (callback != null) {
                callback.onLoadFailed(StringDecoder.decode(new byte[]{}, 129), TextDecoder.decode(new byte[]{}, 2), "", "");
            } else {
                AdInfo.trackEvent(StringDecoder.decode(new byte[]{}, 15), AdInfo.EventType.ERROR, adUnitId);
            }
            destroyAd();
            return;
        }
        this.adUnitId = adUnitId;

        Logger.debug(TextDecoder.decode(new byte[]{}, 195), logTag + TextDecoder.decode(new byte[]{}, 229) + this.adUnitId);
        MMAdSplash mSplashAd = new MMAdSplash(mActivity, this.adUnitId);

        MMAdConfig mAdConfig = new MMAdConfig();

        // Requests a 1080 by 1920 image. The timeout is 6 * 1000 = 6000 ms.
        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;

        mAdConfig.supportDeeplink = true;
        mAdConfig.splashAdTimeOut = 6 * 1000;
        mAdConfig.setSplashActivity(mActivity);
        container = new FrameLayout(mActivity);
        // If any step here throws, the trace is printed and loading still goes on. When the throw
        // comes before setSplashContainer, the config is loaded without a container or slogan
        // colour.
        try {
            if (mmAdCallback != null) {
                mmAdCallback.attachContainer(container, StringDecoder.decode(new byte[]{}, 141));
            } else {
                // No caller-supplied host: put a default banner view behind the splash and add it to the app's container
                BannerConfig config = BannerConfig.getInstance();
                splashView = config.createDefaultBannerView(AdManager.obtain().getTopActivity(), false);
                if (splashView != null) {
                    // The banner view fills the container (-1 means match parent in both
                    // directions) and sits beneath whatever the SDK adds later.
                    container.addView(splashView, new FrameLayout.LayoutParams(-1, -1));
                }
                ViewGroup splashContainer = AdController.getInstance3().getContainer(StringDecoder.decode(new byte[]{}, 95));

                splashContainer.addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            mAdConfig.setSplashContainer(container);
            mAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        Logger.info(TextDecoder.decode(new byte[]{}, 151), logTag + StringDecoder.decode(new byte[]{}, 192));
        // The listener reads the callback field when each event fires, not when load is called. A
        // later showSplash or startLoad therefore redirects events from this load.
        mSplashAd.load(mAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info(StringDecoder.decode(new byte[]{}, 134), logTag + StringDecoder.decode(new byte[]{}, 32));
                if (callback != null) {
                    callback.onClicked();
                } else {
                    AdInfo.trackEvent(StringDecoder.decode(new byte[]{}, 213), AdInfo.EventType.CLICK, adUnitId);
                }
            }

            @Override
            public void onAdDismissed() {
                Logger.info(StringDecoder.decode(new byte[]{}, 211), logTag + TextDecoder.decode(new byte[]{}, 190));
                if (callback != null) {
                    callback.onClosed();
                }
                releaseSplash(AdSlot.this);
            }

            @Override
            public void onAdShow() {
                Logger.info(TextDecoder.decode(new byte[]{}, 119), logTag + StringDecoder.decode(new byte[]{}, 110));
                // The reporter gets the callback before the null check, so it can receive null.
                AdStatsReporter.reportAdInfo(callback);
                if (callback != null) {
                    callback.onShown();
                    callback.onImpression();
                } else {
                    AdInfo.trackEvent(StringDecoder.decode(new byte[]{}, 140), AdInfo.EventType.SHOW, adUnitId);
                    AdInfo.trackEvent(TextDecoder.decode(new byte[]{}, 164), AdInfo.EventType.IMPRESSION, adUnitId);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.info(TextDecoder.decode(new byte[]{}, 174), logTag + StringDecoder.decode(new byte[]{}, 156));
                if (callback != null) {
                    callback.onClosed();
                }
                releaseSplash(AdSlot.this);
            }

            @Override
            public void onError(MMAdError error) {
                Logger.info(TextDecoder.decode(new byte[]{}, 22), logTag + StringDecoder.decode(new byte[]{}, 254) + error.errorCode + TextDecoder.decode(new byte[]{}, 61) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 177) + error.errorMessage);
                if (callback != null) {
                    // The failure detail joins the external error code and the message. The SDK's
                    // own errorCode is passed separately as a string.
                    callback.onLoadFailed(StringDecoder.decode(new byte[]{}, 140), ""
                            , String.valueOf(error.errorCode)
                            , TextDecoder.decode(new byte[]{}, 182) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 246) + error.errorMessage);
                } else {
                    AdInfo.trackEvent(StringDecoder.decode(new byte[]{}, 125), AdInfo.EventType.ERROR, adUnitId);
                }
                releaseSplash(AdSlot.this);
            }
        });
    }


    /**
     * Static entry used by the listener to run destroyAd on the outer instance.
     */
    public static void releaseSplash(AdSlot adImplement) {
        adImplement.destroyAd();
    }
}
