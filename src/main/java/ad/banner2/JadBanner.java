/*
 * Loads, renders, shows and reports an express banner ad through an express ad loader. doLoad
 * checks the size in the AdData and stores it, starts a first load with banner index 0 and, 500 ms
 * later, may start a second load with index 1 when the interval lies between the min and max
 * visible millis. The loader calls back onLoadSuccess or onLoadError. On success the response is
 * wrapped in an ExpressBannerAd, its first price is stored, success is notified and renderAd is
 * called. doRender wraps the created view in a container and shows it, and doShow attaches the ad
 * to a group. A BannerListener holds the banner weakly and forwards shown, close, exposure, click
 * and error events to the notify and report methods.
 */
package ad.banner2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics.data.ErrorReporter;
import app.analytics.data.EventReporter;
import ads.sdk.core.banner.ExpressBannerAd;
import ads.jad.cache.AdData;
import app.metrics.AdResponse;
import jad.sdk.core.config.SdkConfig.AdAction;
import jad.sdk.core.config.SdkConfig.AdNetwork;
import jad.sdk.core.config.SdkConfig.AdType;
import ad.loader.AdCallbacks;
import ad.loader.AdSize;
import ad.loader.AdSizeFactory;
import ad.loader.ExpressAdLoader;
import jad.sdk.core.model.JadResponse;
import ads.sdk.lib.core.slot.AdSlot;
import app.location.util.LogUtil;
import app.location.util.MainThread;
import ads.sdk.lib.core.listener.AdListener;

import java.lang.ref.WeakReference;

public class JadBanner extends AdBaseView implements ExpressAdLoader.ExpressAdLoadListener {

    /**
     * Set by onLoadSuccess and reset and cleared by destroy; doRender and doShow both need it to
     * be non-null.
     */
    public ExpressBannerAd ad;
    /**
     * Holds the view last passed to onAdShown.
     */
    public View adView;
    /**
     * Static upper bound for the interval that allows a second request, 120000 ms, shared by every
     * instance.
     */
    public static long maxVisibleMillis = 120 * 1000L;
    /**
     * Static lower bound for that interval, 30000 ms.
     */
    public static long minVisibleMillis = 30 * 1000L;
    /**
     * Index from the most recent click; reportExpose sends it with the click action.
     */
    public int bannerIndex;

    public JadBanner(Context context,
                     AdSlot adSlot,
                     AdListener config) {
        super(context, adSlot, config);
    }


    @Override
    public void doLoad(final Context context,
                           final AdData data) throws Throwable {

        final float h = data.getHeight();
        final float w = data.getWidth();

        // Both sizes must be positive. For example, width 320 and height 0 fails here, and the
        // floats are truncated to ints for the size report.
        if (h <= 0 || w <= 0) {
            LogUtil.logError("[load]  JadBanner err height or width (" + h + " , " + w + ")");
            notifyLoadFailed(-700, "Jad wrong height or width");
            reportSizeError((int)w ,(int) h);
            return;
        }

        final AdSize adSize = AdSize.of(w, h);
        // AdSize.of signals an unusable size by returning the ILLEGAL_SIZE constant, so identity
        // comparison is enough.
        if (AdSize.ILLEGAL_SIZE == adSize) {
            LogUtil.logError("[load] JadBanner Ad Size is illegal");
            notifyLoadFailed(-700, "Jad wrong height or width");
            reportSizeError((int)w ,(int) h);
            return;
        }


        // The normalized size is written back into the data before the loader reads it.
        data.setAdImageWidth(adSize.getWidth());
        data.setAdImageHeight(adSize.getHeight());
        // adState is what getPosId returns and what the size report and createView receive.
        setAdState(AdSizeFactory.create(w, h));
        // The same AdData object is passed to both requests, so the delayed task later changes
        // this index to 1 on the shared object.
        data.setBannerIndex(0);
        expressAdLoader.loadAdWithCallback(context, data, this, AdType.BANNER);

        // Request a second banner if the interval lies within the allowed range and the banner
        // was not destroyed meanwhile (destroy drops the loader)
        MainThread.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the adData field, not the data parameter. An interval of 60000 lies
                // between 30000 and 120000 and triggers the second load, while 10000 does not.
                if (!destroyed && adData.getInterval() >= getMinVisibleMillis() &&
                        adData.getInterval() <= getMaxVisibleMillis()) {
                    data.setBannerIndex(1);
                    expressAdLoader.loadAdWithCallback(context, data, JadBanner.this, AdType.BANNER);
                }
            }
        }, 500L);

    }


    @Override
    public void doRender(Context context) throws Throwable {

        // A render that arrives after destroy is silently dropped.
        if (destroyed) {
            return;
        }

        // ad is only assigned in onLoadSuccess, so rendering before a successful load is reported
        // and thrown.
        if (null == ad) {
            ErrorReporter.reportError(adData.getRequestId(), ErrorReporter.SOURCE_AD, 20042,
                    "ad is null");
            throw new Throwable("Ad is null");
        }

        ad.setListener(new BannerListener(this));
        View adView = ad.createView(context, adState, adData);
        if (adView != null) {
            // A view that still has a parent cannot be added to another ViewGroup on Android, so
            // it is detached first.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            FrameLayout container;
            container = ad.createLayout(context);
            // A null container fails the render with the same code 20039 used for a null view.
            if (container == null) {
                notifyRenderFailed(20039, "create ad view failed");
                ErrorReporter.reportError(adData.getRequestId(), ErrorReporter.SOURCE_AD,
                        20039, "create ad view failed");
                return;
            }
            container.addView(adView);
            // The container takes the view's old place in its former parent, if there was one.
            if (parent != null) {
                parent.addView(container);
            }
            ad.setAdView(container);
            ad.show(context, adData);
        } else {
            notifyRenderFailed(20039, "create ad view failed");
            ErrorReporter.reportError(adData.getRequestId(), ErrorReporter.SOURCE_AD,
                    20039, "create ad view failed");
        }
    }

    @Override
    public void doShow(Context context, ViewGroup group) throws Throwable {
        // A local copy ensures the null check and the attach use the same object.
        ExpressBannerAd ad = this.ad;
        if (ad == null) {
            throw new Throwable("Banner showAdImpl error");
        }
        ad.attachTo(context, group);
    }

    /**
     * Returns the adState value, which the event reports send as the position.
     */
    public final int getPosId() {
        return adState;
    }

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }


    @Override
    public void destroy() {
        super.destroy();
        LogUtil.logDebug("[load] JadBanner destroy ");
        // The delayed second request in doLoad checks destroyed, not the loader, before using it.
        expressAdLoader = null;
        if (ad != null) {
            ad.reset();
        }
        ad = null;
    }

    /**
     * Stamps the show time and reports the delays from load start and from load success. For
     * example, loadTime 1000, loadSucTime 1500 and showTime 4000 give 3000 and 2500. It then
     * uploads the strings from getAdTokens.
     */
    public void reportLoadSuccess(JadResponse response, AdResponse adResponse,
                                  int index) {
        adData.setShowTime(System.currentTimeMillis());
        long lo2show = adData.getShowTime() - adData.getLoadTime();
        long su2show = adData.getShowTime() - adData.getLoadSucTime();
        ErrorReporter.reportAdEvent(requestId, placementId, AdNetwork.AN,
                AdType.BANNER, getPosId(),
                adData.getSlotState(),
                1,
                index,
                lo2show, su2show,
                0, 100, adResponse.getId());

        EventReporter.obtainInstance()
                .uploadFiles(getAdTokens(response));
    }

    /**
     * Same report as reportLoadSuccess, but timed with the delay show time fields and with no
     * upload.
     */
    public void reportLoadFailure(JadResponse response, AdResponse adResponse, int index) {
        adData.setDelayShowTime(System.currentTimeMillis());
        long lo2show = adData.getDelayShowTime() - adData.getLoadTime();
        long su2show = adData.getDelayShowTime() - adData.getLoadSucTime();
        ErrorReporter.reportAdEvent(requestId, placementId, AdNetwork.AN,
                AdType.BANNER, getPosId(),
                adData.getSlotState(),
                1,
                index,
                lo2show, su2show,
                0, 100, adResponse.getId());
    }

    /**
     * Stamps the click time and reports an AD action with three delays: since load, since load
     * success and since show. It sends bannerIndex, which onAdClicked sets just before calling
     * this, and then uploads the strings from getShowTokens.
     */
    public void reportExpose(JadResponse response) {
        adData.setClickTime(System.currentTimeMillis());
        long lo2click = adData.getClickTime() - adData.getLoadTime();
        long su2click = adData.getClickTime() - adData.getLoadSucTime();
        long sh2click = adData.getClickTime() - adData.getShowTime();
        ErrorReporter.reportAdAction(requestId,
                placementId, AdNetwork.AN, AdType.BANNER, getPosId(),
                AdAction.AD,
                adData.getSlotState(),
                1,
                bannerIndex, lo2click, su2click,
                sh2click, 0, 100);

        EventReporter.obtainInstance()
                .uploadFiles(getShowTokens(response));
    }

    /**
     * The report receives the height before the width.
     */
    public void reportSizeError(int w, int h) {
        ErrorReporter.reportAdError(requestId,
                ErrorReporter.AD_ERROR,
                -700,
                adData.getSlotState(),
                placementId,
                AdNetwork.AN,
                AdType.BANNER,
                h, w, adState);
    }

    /**
     * Reuses the click time field for the close moment and sends index -1, since no banner index
     * applies.
     */
    public void reportClose() {
        adData.setClickTime(System.currentTimeMillis());
        long lo2click = adData.getClickTime() - adData.getLoadTime();
        long su2click = adData.getClickTime() - adData.getLoadSucTime();
        long sh2click = adData.getClickTime() - adData.getShowTime();
        ErrorReporter.reportAdAction(requestId,
                placementId, AdNetwork.AN, AdType.BANNER, getPosId(),
                AdAction.CLOSE,
                adData.getSlotState(),
                1,
                -1, lo2click, su2click,
                sh2click, 0, 100);
    }

    public static long getMinVisibleMillis() {
        return minVisibleMillis;
    }

    public static long getMaxVisibleMillis() {
        return maxVisibleMillis;
    }

    /**
     * Each callback returns early when the weak referent has been cleared or the banner is
     * destroyed.
     */
    public class BannerListener implements AdCallbacks.Listener {
        public WeakReference<JadBanner> bannerRef;

        public BannerListener(JadBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void onAdShown(View adView, JadResponse response) {
            if (null == bannerRef || bannerRef.get() == null) {
                return;
            }
            JadBanner banner = bannerRef.get();
            if (banner.destroyed) {
                return;
            }

            banner.adView = adView;
            banner.notifyRenderSuccess(adView);
        }

        @Override
        public void onAdClosed(View adView, JadResponse response) {
            if (null == bannerRef || bannerRef.get() == null) {
                return;
            }
            JadBanner banner = bannerRef.get();
            if (banner.destroyed) {
                return;
            }

            banner.reportClose();
            banner.notifyClose();
        }

        @Override
        public void onAdExposure(View adView, JadResponse response, boolean result,
                               AdResponse adRes, int index) {
            if (null == bannerRef || bannerRef.get() == null) {
                return;
            }
            JadBanner banner = bannerRef.get();
            if (banner.destroyed) {
                return;
            }

            // A true result reports success and notifies exposure; a false result only reports the
            // failure.
            if (result) {
                banner.reportLoadSuccess(response, adRes, index);
                banner.notifyExposure();
            } else {
                banner.reportLoadFailure(response, adRes, index);
            }
        }

        @Override
        public void onAdClicked(View adView, JadResponse response, int index) {
            if (null == bannerRef || bannerRef.get() == null) {
                return;
            }
            JadBanner banner = bannerRef.get();
            if (banner.destroyed) {
                return;
            }

            // bannerIndex must be set before reportExpose reads it.
            JadBanner.this.bannerIndex = index;
            banner.notifyClick();
            banner.reportExpose(response);
        }

        @Override
        public void onAdError(int errorCode, String errorMessage) {
            if (null == bannerRef || bannerRef.get() == null) {
                return;
            }
            JadBanner banner = bannerRef.get();
            if (banner.destroyed) {
                return;
            }

            banner.notifyRenderFailed(errorCode, errorMessage);
        }
    }

    /**
     * Returns null when no ad is loaded.
     */
    public final String[] getAdTokens(JadResponse response) {
        return ad != null ? ad.getClickTrackers(response) : null;
    }

    public final String[] getShowTokens(JadResponse response) {
        return ad != null ? ad.getImageUrls(response) : null;
    }

    /**
     * Loader failure callback; it is ignored once the banner is destroyed.
     */
    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        if (destroyed) {
            return;
        }

        LogUtil.logDebug("[load] JadBanner load error, pid: " + placementId + ", code: "
                + errorCode +", message: " + errorMessage);
        notifyLoadFailed(errorCode, errorMessage);
    }

    @Override
    public void onLoadSuccess(JadResponse response, AdData data) {
        if (destroyed) {
            ErrorReporter.reportError(adData.getRequestId(), ErrorReporter.SOURCE_AD, 20041,
                    "This ad object has been destroyed");
            return;
        }

        // Each successful load, including the delayed second request, replaces the current ad.
        this.ad = new ExpressBannerAd(response);
        // The first price from the response is stored as the size value.
        getSizeValue().setValue(JadResponse.getFirstPrice(response));
        notifyLoadSuccess();
        // Rendering starts right after load success is notified.
        renderAd();
    }
}
