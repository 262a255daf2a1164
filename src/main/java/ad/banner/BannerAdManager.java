/*
 * Loads, shows and tears down banner ads for AdInfo records through the mediation SDK's
 * MMAdBanner. loadBanner builds a bottom-centred container, hands it to the callback, sizes the
 * banner from bannerWidth and starts an asynchronous load. On success the first returned
 * MMBannerAd goes to showBanner, whose listener forwards show, click, dismiss and render-fail
 * events to the AdInfo. Three SparseArrays keyed by AdInfo id hold the shared state: loaders,
 * containers and ads queued by requestAd. computeBannerWidth should run before any load, because
 * bannerWidth starts at zero and feeds the view width.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.ads.core.manager.AdManager;
import app.config2.AdStateInfo;
import app.config2.DeviceInfo;
import app.util.Logger;
import app.config2.MainThread;
import app.event.DisplayUtils.AdViewTracker;
import app.event.DisplayUtils.DensityUtil;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.List;

public class BannerAdManager {
    /**
     * Width in dp, converted to pixels in loadBanner; zero until computeBannerWidth runs.
     */
    public int bannerWidth;
    // Banner loaders keyed by ad id
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Containers keyed by the same ad id as banners, so removal can detach the view along with its
     * loader.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Ads queued by requestAd; emptied whenever any banner reports it was shown.
     */
    public SparseArray<AdInfo> pendingAds = new SparseArray<>();

    public int loadDelayMillis = 0;



    /**
     * Drops this id from all three maps and detaches its container; any exception, including a
     * null adInfo failing at getId, is swallowed.
     */
    public void removeAd(AdInfo adInfo) {
        try {
            int key = adInfo.getId();
            banners.remove(key);
            FrameLayout container = layouts.get(key);
            if (container != null) {
                AdViewTracker.detach(container);
                layouts.remove(key);
            }
            pendingAds.remove(key);
        } catch (Exception ignored) {
        }
    }


    public void hideAd(AdInfo adInfo) {
        adInfo.hide();
    }



    /**
     * The varargs are not read and the result is true in every case. Example: a 1080x2340 portrait
     * screen gives 1080, and a 2340x1080 landscape screen also gives 1080.
     */
    public boolean computeBannerWidth(String... ids) {
        AdStateInfo screenSize = DeviceInfo.getScreenSize(AdManager.obtain().getApplication());
        bannerWidth = screenSize.getWidth();
        int height = screenSize.getHeight();
        // Use the shorter screen side as the banner width
        if (bannerWidth > height) {
            bannerWidth = height;
        }
        return true;
    }

    public void loadBanner(final AdInfo adInfo, final NativeAdCallback callback) {
        Activity activity = callback.getActivity();
        // Without an activity no view can be built, so the ad gets an error and nothing is stored
        // in banners or layouts.
        if (activity == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 246));
            adInfo.notifyError(StringDecoder2.decode(new byte[]{}, 97), AdLogger.decode(new byte[]{}, 231),
                    "", "");
            return;
        }
        Logger.info(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 145));

        MMAdConfig mBannerConfig = new MMAdConfig();
        // Full-width container anchored at the bottom centre
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(containerLayoutParams);
        // This same container is passed to setBannerContainer below, so the SDK renders into the
        // view the callback received.
        callback.addAdView(container,
                AdLogger.decode(new byte[]{}, 236));

        mBannerConfig.supportDeeplink = true;
        mBannerConfig.imageWidth = 640;
        mBannerConfig.imageHeight = 100;
        mBannerConfig.viewWidth = DensityUtil.dpToPx(activity, bannerWidth);
        // Fixes a 360:54 aspect ratio; multiplying before dividing keeps integer precision, e.g. a
        // viewWidth of 1080 px gives 1080*54/360 = 162 px.
        mBannerConfig.viewHeight = mBannerConfig.viewWidth * 54 / 360;
        mBannerConfig.setBannerContainer(container);
        mBannerConfig.setBannerActivity(activity);

        MMAdBanner bannerAd = new MMAdBanner(activity, adInfo.getPlacementId());
        // onCreate is called on the loader before load starts.
        bannerAd.onCreate();
        bannerAd.load(mBannerConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String log = StringDecoder2.decode(new byte[]{}, 178) + error.errorCode
                        + AdLogger.decode(new byte[]{}, 161) + error.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 178) + error.errorMessage;
                Logger.error(AdLogger.decode(new byte[]{}, 131), log);
                adInfo.notifyError(StringDecoder2.decode(new byte[]{}, 36),
                        "", "" + error.errorCode,
                        AdLogger.decode(new byte[]{}, 106) + error.externalErrorCode
                                + AdLogger.decode(new byte[]{}, 62) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // notifyLoaded fires before the state check, so a late result is reported as
                // loaded and then as an error.
                adInfo.notifyLoaded();
                // Only an ad still in STATE_REQUESTING is shown; a null or empty list, or any
                // other state, ends in notifyError.
                if (adInfo.getState() == AdInfo.STATE_REQUESTING) {
                    if (ads != null && ads.size() > 0) {
                        Logger.info(AdLogger.decode(new byte[]{}, 50),
                                AdLogger.decode(new byte[]{}, 4));
                        // Only the first ad of the list is displayed; the rest are ignored.
                        showBanner(adInfo, ads.get(0));
                        return;
                    }
                    Logger.error(AdLogger.decode(new byte[]{}, 184),
                            StringDecoder2.decode(new byte[]{}, 245));
                    adInfo.notifyError(StringDecoder2.decode(new byte[]{}, 45),
                            StringDecoder2.decode(new byte[]{}, 238), "", "");

                } else {
                    adInfo.notifyError(StringDecoder2.decode(new byte[]{}, 180),
                            StringDecoder2.decode(new byte[]{}, 154), "", "");
                }
            }
        });

        // Stored after load is called, so the listener may fire before these entries exist.
        banners.put(adInfo.getId(), bannerAd);
        layouts.put(adInfo.getId(), container);
    }

    /**
     * Empties banners and layouts first, so the later lookup only matters if clearBanners left
     * this id in place; the ad is then queued and reported closed.
     */
    public void requestAd(AdInfo adInfo) {
        clearBanners();
        if (adInfo != null) {
            MMAdBanner bannerAd = banners.get(adInfo.getId());
            if (bannerAd != null) {
                banners.remove(adInfo.getId());
            }
            pendingAds.put(adInfo.getId(), adInfo);
            adInfo.notifyClosed();
        }
    }

    /**
     * Only ids present in banners are cleaned up; pendingAds is untouched, and a container whose
     * id is absent from banners stays in layouts.
     */
    public void clearBanners() {
        // Iterate backwards so removals don't shift unvisited entries
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout container = layouts.get(key);
            if (container != null) {
                AdViewTracker.detach(container);
                layouts.remove(key);
            }
        }
    }

    public final void showBanner(final AdInfo adInfo, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {

            @Override
            public void onAdShow() {
                adInfo.notifyShown();
                AdStatsReporter.reportAdInfo(adInfo);
                // Keys are ad ids, so at most one entry matches. requestAd re-puts that same key,
                // so the size stays unchanged during iteration, and the clear below then removes
                // it.
                for (int i = 0; i < pendingAds.size(); i++) {
                    int key = pendingAds.keyAt(i);
                    AdInfo ad = pendingAds.get(key);
                    if (ad.getId() == adInfo.getId()) {
                        String message = StringDecoder2.decode(new byte[]{}, 108) + key;
                        Logger.info(AdLogger.decode(new byte[]{}, 85), message);
                        requestAd(ad);
                    }
                }
                // Drops every queued ad, including ones for other ids.
                pendingAds.clear();
                adInfo.notifyShowComplete();
            }

            @Override
            public void onAdClicked() {
                Logger.info(AdLogger.decode(new byte[]{}, 111),
                        StringDecoder2.decode(new byte[]{}, 72));
                adInfo.notifyClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger.info(AdLogger.decode(new byte[]{}, 247),
                        AdLogger.decode(new byte[]{}, 176));
                adInfo.notifyClosed();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 242),
                        AdLogger.decode(new byte[]{}, 58));
                // A render failure is reported as an error and then as a close, in that order.
                adInfo.notifyError(StringDecoder2.decode(new byte[]{}, 141),
                        "", "" + code, msg);
                adInfo.notifyClosed();
            }
        });
    }


    /**
     * loadBanner reads bannerWidth when the runnable runs, not when it is posted, so a later
     * computeBannerWidth call still applies.
     */
    public void loadDelayed(final AdInfo adInfo, final NativeAdCallback callback) {
        Logger.info(AdLogger.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 36));
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(adInfo, callback);
            }
        }, loadDelayMillis);
    }
}
