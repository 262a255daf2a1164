/*
 * Loads, renders and shows an interstitial ad for one slot, and turns its lifecycle callbacks into
 * timing reports and listener notifications. doLoad checks and normalizes the requested size, then
 * asks the express loader for an interstitial, which answers through onLoadSuccess or onLoadError.
 * On success the response is wrapped in the ad field and renderAd() is called. doRender builds the
 * interstitial view inside a layout, and doShow displays it. The ad field is shared by render,
 * show, the URL getters and close handling, and destroy clears it.
 */
package ad.banner2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics.data.ErrorReporter;
import app.analytics.data.EventReporter;
import app.location.util.LogUtil;
import ad.loader.AdCallbacks;
import ad.loader.AdEvent2;
import ad.loader.AdSize;
import ad.loader.AdSizeFactory;
import ad.nativeslot.loader.BaseAdView;
import ad.loader.ExpressAdLoader;
import ad.nativeslot.loader.ExpressInterstitialAd;
import ad.nativeslot.loader.NativeSlotLoader;
import ads.sdk.lib.core.slot.AdSlot;
import jad.sdk.core.config.SdkConfig.AdAction;
import jad.sdk.core.config.SdkConfig.AdNetwork;
import jad.sdk.core.config.SdkConfig.AdType;
import jad.sdk.core.model.JadResponse;
import ads.jad.cache.AdData;
import app.metrics.AdResponse;
import ads.sdk.lib.core.listener.AdListener;

/**
 * 插屏广告
 */
public class JadInterstitialAd extends AdBaseView implements ExpressAdLoader.ExpressAdLoadListener, AdCallbacks.Listener {

    /**
     * 当前加载的插屏广告
     */
    public ExpressInterstitialAd ad;

    /**
     * Holds the status from the last onAdClicked and is sent as the position in the click report.
     */
    public int position;

    public JadInterstitialAd(Context context, AdSlot adSlot, AdListener listener) {
        super(context, adSlot, listener);
    }

    /**
     * Called from doRender with the loaded ExpressInterstitialAd, so that ad is a NativeSlotLoader
     * here.
     */
    public final void bindAd(NativeSlotLoader b) {

        // Registration happens before the state check, so the listener is set whatever the load
        // state.
        b.setListener(this);

        // only load state 4 also gets an event listener
        if (b.getLoadState() != 4) {

            return;
        }

        // The anonymous AdEvent2 overrides nothing.
        b.onAdEvent(new AdEvent2() {
        });
    }

    @Override
    public void doLoad(Context context, AdData data) throws Throwable {
        LogUtil.logDebug("[load] JadInterstitial load ");
        float height = data.getHeight(), width = data.getWidth();
        if (height <= 0 || width <= 0) {
            LogUtil.logError("[load] err JadInterstitial height or width (" + height + " , " + width + ")");
            notifyLoadFailed(-700, "Jad wrong height or width");
            reportInvalidSize((int) width, (int) height);
            return;
        }
        final AdSize adSize = AdSize.of(width, height);
        // Compared by reference against the ILLEGAL_SIZE constant.
        if (AdSize.ILLEGAL_SIZE == adSize) {
            LogUtil.logError("[load] JadInterstitial Ad Size is illegal");
            notifyLoadFailed(-700, "Jad wrong height or width");
            reportInvalidSize((int) width, (int) height);
            return;
        }
        // The normalized size replaces the raw values in data, so the loader requests the adjusted
        // size.
        data.setWidth(adSize.getWidth());
        data.setHeight(adSize.getHeight());
        // adState is built from the raw width and height, not the normalized ones.
        setAdState(AdSizeFactory.create(width, height));
        expressAdLoader.loadAdWithCallback(context, data, this, AdType.INTERSTITIAL);
    }

    @Override
    public void onLoadSuccess(JadResponse response, AdData data) {
        // A success that arrives after destroy is reported as error 20041 and dropped without
        // creating an ad.
        if (destroyed) {
            ErrorReporter.reportFailure(
                    adData.getRequestId(),
                    ErrorReporter.TYPE_AD,
                    20041,
                    "This ad object has been destroyed");
            return;
        }
        // Set before notifying and rendering because doRender and doShow read this field.
        this.ad = new ExpressInterstitialAd(response);

        notifyLoadSuccess();
        renderAd();
    }

    @Override
    public void onLoadError(int code, String message) {
        LogUtil.logDebug("[load] JadInterstitial load error, pid: " + this.placementId
                + ", code: " + code + ", message: " + message);
        // Failures are still logged but not passed on once destroyed.
        if (destroyed) {
            return;
        }
        notifyLoadFailed(code, message);
    }

    @Override
    public void doRender(Context context) throws Throwable {
        LogUtil.logDebug("[load] JadInterstitial b & w, " + this);
        if (destroyed) {
            return;
        }
        // The field is read once, so the null check and the calls below use the same instance.
        ExpressInterstitialAd ad = this.ad;

        if (ad == null) {
            ErrorReporter.reportFailure(adData.getRequestId(), ErrorReporter.TYPE_AD,
                    20042, "ad is null");
            // A missing ad is reported as 20042 and also thrown to the caller.
            throw new Throwable("Ad is null");
        }
        bindAd(ad);
        View view = ad.createInterstitialView(context, adState, adData);

        if (view != null) {
            // If the view already has a parent it is detached, wrapped in the new layout, and the
            // layout is added back to that parent.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            FrameLayout adView = ad.createLayout(context);
            if (adView == null) {
                notifyRenderFailed(20039, "create ad view failed");
                ErrorReporter.reportFailure(adData.getRequestId(), ErrorReporter.TYPE_AD, 20039,
                        "create ad view failed");
                return;

            }
            adView.addView(view);
            if (viewGroup != null) {
                viewGroup.addView(adView);
            }
            ad.setInterstitialView(adView);
            ad.renderAd(context, adData);
            return;
        } else {
            notifyRenderFailed(20023, "ad view is null");
            ErrorReporter.reportFailure(requestId, ErrorReporter.TYPE_AD, 20023, "ad view is null");
        }
    }

    @Override
    public void doShow(Context context, ViewGroup parent) throws Throwable {
        // Throws when nothing was loaded or destroy has already cleared the ad.
        if (ad == null) {
            throw new Throwable("Interstitial showAdImpl error");
        }
        ad.showAd(context, parent);
    }

    @Override
    public void destroy() {
        LogUtil.logDebug("[load] JadInterstitial destroy ");
        // The base class is destroyed first, then the ad's state is cleared and the field nulled,
        // so the URL getters return null afterwards.
        super.destroy();
        if (ad != null) {
            ad.clearState();
        }
        ad = null;
    }

    /**
     * Note the call passes height before width.
     */
    public void reportInvalidSize(int width, int height) {
        ErrorReporter.reportAdError(requestId, ErrorReporter.SOURCE_AD, -700,
                adData.getSlotState(), placementId, AdNetwork.AN, AdType.INTERSTITIAL, height, width, adState);
    }

    /**
     * Stamps the click time and sends the click report with three durations ending at the click;
     * with load at 1000 ms, success at 1300, show at 1500 and click at 4500 they are 3500, 3200
     * and 3000. Click URLs are then uploaded.
     */
    public void reportLoad() {
        adData.setClickTime(System.currentTimeMillis());
        final long loadDuration = adData.getClickTime() - adData.getLoadTime();
        final long renderDuration = adData.getClickTime() - adData.getLoadSucTime();
        final long showDuration = adData.getClickTime() - adData.getShowTime();

        ErrorReporter.reportAdAction(requestId, placementId, AdNetwork.AN, AdType.INTERSTITIAL, getSlotType(),
                AdAction.AD, adData.getSlotState(), 1, position, loadDuration, renderDuration, showDuration, 0, 100);

        EventReporter.obtainInstance().uploadFiles(getClickUrls());
    }

    /**
     * Stamps the show time, reports the durations from load start and load success, and uploads
     * impression URLs; adResponse must be non-null because its id is read.
     */
    public void reportShow(AdResponse adResponse, int position) {
        adData.setShowTime(System.currentTimeMillis());
        final long loadDuration = adData.getShowTime() - adData.getLoadTime();
        final long renderDuration = adData.getShowTime() - adData.getLoadSucTime();
        ErrorReporter.reportAdEvent(requestId, placementId, AdNetwork.AN, AdType.INTERSTITIAL,
                getSlotType(), adData.getSlotState(), 1, position, loadDuration,
                renderDuration, 0, 100, adResponse.getId());
        EventReporter.obtainInstance().uploadFiles(getImpressionUrls());
    }

    /**
     * Like reportShow but stamps the delayed-show time and uploads nothing.
     */
    public void reportRender(AdResponse adResponse, int position) {
        adData.setDelayShowTime(System.currentTimeMillis());
        final long loadDuration = adData.getDelayShowTime() - adData.getLoadTime();
        final long renderDuration = adData.getDelayShowTime() - adData.getLoadSucTime();
        ErrorReporter.reportAdEvent(requestId, placementId, AdNetwork.AN, AdType.INTERSTITIAL,
                getSlotType(), adData.getSlotState(), 1, position, loadDuration,
                renderDuration, 0, 100, adResponse.getId());
    }

    /**
     * Overwrites the click time with the close time, so later reads of it see the close moment;
     * position is sent as -1.
     */
    public void reportClose() {
        adData.setClickTime(System.currentTimeMillis());
        final long loadDuration = adData.getClickTime() - adData.getLoadTime();
        final long renderDuration = adData.getClickTime() - adData.getLoadSucTime();
        final long showDuration = adData.getClickTime() - adData.getShowTime();

        ErrorReporter.reportAdAction(requestId, placementId, AdNetwork.AN, AdType.INTERSTITIAL, getSlotType(),
                AdAction.CLOSE, adData.getSlotState(), 1,
                -1, loadDuration, renderDuration, showDuration, 0, 100);
    }

    /**
     * Returns null when no ad is loaded.
     */
    public final String[] getClickUrls() {
        BaseAdView ad = this.ad;
        return ad != null ? ad.getClickUrls() : null;
    }

    public final String[] getImpressionUrls() {
        BaseAdView ad = this.ad;
        return ad != null ? ad.getImpressionUrls() : null;
    }

    /**
     * Returns the adState derived from the raw size in doLoad.
     */
    public final int getSlotType() {
        return adState;
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public void onAdClicked(View view, JadResponse renderInfo, int status) {
        // Saved before reportLoad, which sends it as the position.
        this.position = status;
        reportLoad();
        notifyClick();
    }

    @Override
    public void onAdClosed(View view, JadResponse adResponse) {
        ExpressInterstitialAd ad = this.ad;
        // A close report is sent only for an ad that was clicked; listeners are told of the close
        // either way.
        if (ad != null && ad.isClicked()) {
            reportClose();
        }
        notifyClose();
    }

    @Override
    public void onAdShown(View adView, JadResponse adResponse) {
        if (destroyed) {
            return;
        }
        // Render success is signalled here, with the shown view, not in doRender.
        notifyRenderSuccess(adView);
    }

    @Override
    public void onAdExposure(View view, JadResponse response, boolean isShow, AdResponse adResponse, int sent) {
        // A shown exposure sends the show report, uploads impressions and notifies; otherwise only
        // the render timing report is sent, with sent as the position.
        if (isShow) {
            reportShow(adResponse, sent);
            notifyExposure();
            return;
        }
        reportRender(adResponse, sent);
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        // Render errors after destroy are ignored.
        if (destroyed) {
            return;
        }
        notifyRenderFailed(errorCode, errorMsg);
    }
}
