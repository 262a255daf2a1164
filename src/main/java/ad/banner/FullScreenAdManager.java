/*
 * Loads and shows full-screen interstitial ads through the mediation SDK. Each loaded ad is kept
 * in a map keyed by the AdInfo id, so loading and showing can happen at different times. loadAd
 * must succeed first: its callback stores the ad and marks the info ready. showAd then looks the
 * ad up by the same id and attaches a listener. The map and the adShown flag are shared between
 * showAd and those listener callbacks, which report shown, click, close and failure events to the
 * AdInfo and drop the ad when it closes or fails to render.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.container.AdInfo;
import ad.container.AdManager2;
import ad.container.NativeAdCallback;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.ads.core.manager.AdManager;
import app.banner.config.BannerConfig;
import app.util.Logger;
import app.config2.MainThread;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class FullScreenAdManager {
    // Loaded ads keyed by ad id
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * Cleared before each show and set in onAdShown, so onAdClosed reports a close only for an ad
     * that was actually displayed; one flag serves every showAd call.
     */
    public boolean adShown;


    /**
     * Shows the ad that loadAd stored under this info's id, hosted in the callback's activity.
     */
    public void showAd(final AdInfo info, final NativeAdCallback callback) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 77) + info.getId());
        final MMFullScreenInterstitialAd ad = ads.get(info.getId());
        // Without a host activity the show is reported as a failure at once, before any listener
        // is attached.
        if (callback.getActivity() == null) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 62));
            info.reportFailure(AdLogger.decode(new byte[]{}, 75), AdLogger.decode(new byte[]{}, 153), "", "");
            return;
        }
        // A missing entry means loading never completed for this id, or the ad already closed or
        // failed; the else branch reports that as a failure.
        if (ad != null && callback.getActivity() != null) {

            adShown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 150) + info.getId());
                    adShown = true;
                    info.reportShown();
                    AdStatsReporter.reportAdInfo(info);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 250));

                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.d(AdLogger.decode(new byte[]{}, 64), AdLogger.decode(new byte[]{}, 27));
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.d(AdLogger.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 222));

                    if (adShown) {
                        info.reportClose();
                    }
                    // The info is reset and the ad is removed from the map and destroyed, so a
                    // later showAd for this id fails until loadAd runs again.
                    info.reset();
                    ads.remove(info.getId());
                    mmFullScreenInterstitialAd.onDestroy();

                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 234));
                    info.reportClick();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errCode, String errMsg) {
                    Logger.d(AdLogger.decode(new byte[]{}, 88), AdLogger.decode(new byte[]{}, 243)
                            + errCode + StringDecoder2.decode(new byte[]{}, 167) + errMsg);
                    info.reportFailure(AdLogger.decode(new byte[]{}, 239), "", errCode + "", errMsg);
                    // A render failure drops and destroys the ad in the same way as a close, but
                    // it reports a failure instead of a close.
                    ads.remove(info.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }
            });

            // The show runs on the main thread after a 500 ms delay, and the activity is read
            // again when the runnable runs, not when it is posted.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(callback.getActivity());
                }
            }, 500);
        } else {
            Logger.d(AdLogger.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 107));
            info.reportFailure(AdLogger.decode(new byte[]{}, 200), AdLogger.decode(new byte[]{}, 20), "", "");
        }

    }

    public void loadAd(final AdInfo info) {
        Logger.d(AdLogger.decode(new byte[]{}, 155), AdLogger.decode(new byte[]{}, 203) + info.getId());

        // Loading needs the current activity from AdManager; without one the load is reported as
        // failed and no interstitial is created.
        final Activity activity = AdManager.obtain().getActivity();
        if (activity == null) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 187));
            info.reportFailure(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 147), "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        config.setInsertActivity(activity);
        config.supportDeeplink = true;

        // A nonzero BannerConfig.getMaxLines value selects a vertical 1080 by 1920 image and view;
        // zero selects the other branch with width and height swapped.
        if (BannerConfig.getInstance().getMaxLines() != 0) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        } else {
            //横屏
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        }
        // The interstitial is built from the application and the info's ad unit id, and onCreate
        // is called before load.
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(AdManager.obtain().getApplication(), info.getAdUnitId());
        interstitial.onCreate();
        interstitial.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Logger.d(StringDecoder2.decode(new byte[]{}, 38), AdLogger.decode(new byte[]{}, 209)
                        + error.errorCode + StringDecoder2.decode(new byte[]{}, 133)
                        + error.toString() + AdLogger.decode(new byte[]{}, 242) + error.errorMessage);
                // On a load error nothing is stored, so a later showAd for this id takes the
                // failure branch.
                info.reportLoadFailure(StringDecoder2.decode(new byte[]{}, 241), "", error.errorCode + "", AdLogger.decode(new byte[]{}, 254) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 154) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                Logger.d(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 191) + info.getId());
                // Storing under the info's id is what lets showAd find this ad; a second load for
                // the same id replaces the earlier entry.
                ads.put(info.getId(), fullScreenInterstitialAd);
                info.reportLoaded();
                info.markReady();
            }
        });
    }

    public void destroyAd(AdInfo info) {
        // Removes and then destroys the ad for this id; any exception, including the one raised
        // when no ad is stored, is caught and ignored.
        try {
            int id = info.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }

    /**
     * Resets the info, destroys any ad stored for its id and reports the slot id to AdManager2; a
     * null info is ignored.
     */
    public void release(AdInfo info) {
        if (info != null) {
            info.reset();
            MMFullScreenInterstitialAd ad = ads.get(info.getId());
            if (ad != null)
                ad.onDestroy();

            AdManager2.getDefault().reportAd(info.getSlotId());
        }
    }

    /**
     * Accepts any keys, including none.
     */
    public boolean isSupported(String... keys) {
        return true;
    }
}
