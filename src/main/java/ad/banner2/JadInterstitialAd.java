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
import com.ads.sdk.core.loader.BaseExpressAd;
import ad.loader.ExpressAdLoader;
import ad.nativeslot.loader.ExpressInterstitialAd;
import ad.nativeslot.loader.NativeSlotLoader;
import com.ads.sdk.core.slot.AdSlot;
import com.ads.sdk.core.config.SdkConfig.AdAction;
import com.ads.sdk.core.config.SdkConfig.AdNetwork;
import com.ads.sdk.core.config.SdkConfig.AdType;
import jad.sdk.core.model.JadResponse;
import ads.jad.cache.AdData;
import com.ads.sdk.core.data.AdResponse;
import com.ads.sdk.core.listener.AdBaseListener;

/**
 * 插屏广告
 */
public class JadInterstitialAd extends AdBaseView implements ExpressAdLoader.ExpressAdLoadListener, AdCallbacks.Listener {

    /**
     * 当前加载的插屏广告
     */
    public ExpressInterstitialAd ad;

    public JadInterstitialAd(Context context, AdSlot adSlot, AdBaseListener listener) {
        super(context, adSlot, listener);
    }

    public final void bindAd(NativeSlotLoader b) {

        b.setListener(this);

        // only load state 4 also gets an event listener
        if (b.getLoadState() != 4) {

            return;
        }

        b.setEventListener(new AdEvent2() {
        });
    }

    @Override
    public void loadAd(Context context, AdData data) throws Throwable {
        LogUtil.logDebug("[load] JadInterstitial load ");
        float height = data.getHeight(), width = data.getWidth();
        if (height <= 0 || width <= 0) {
            LogUtil.logError("[load] err JadInterstitial height or width (" + height + " , " + width + ")");
            notifyLoadError(-700, "Jad wrong height or width");
            reportInvalidSize((int) width, (int) height);
            return;
        }
        final AdSize adSize = AdSize.fromSize(width, height);
        if (AdSize.ILLEGAL_SIZE == adSize) {
            LogUtil.logError("[load] JadInterstitial Ad Size is illegal");
            notifyLoadError(-700, "Jad wrong height or width");
            reportInvalidSize((int) width, (int) height);
            return;
        }
        data.setWidth(adSize.getWidth());
        data.setHeight(adSize.getHeight());
        setAdSize(AdSizeFactory.create(width, height));
        adLoader.load(context, data, this, AdType.INTERSTITIAL);
    }

    @Override
    public void onLoadSuccess(JadResponse response, AdData data) {
        if (destroyed) {
            ErrorReporter.reportFailure(
                    reportLimiter.getRequestId(),
                    ErrorReporter.TYPE_AD,
                    20041,
                    "This ad object has been destroyed");
            return;
        }
        this.ad = new ExpressInterstitialAd(response);
        getAdListener().onAdLoaded(ad.getAdView());

        notifyLoadSuccess();
        notifyLoadFinished();
    }

    @Override
    public void onLoadError(int code, String message) {
        LogUtil.logDebug("[load] JadInterstitial load error, pid: " + this.pid
                + ", code: " + code + ", message: " + message);
        if (destroyed) {
            return;
        }
        notifyLoadError(code, message);
    }

    @Override
    public void renderAd(Context context) throws Throwable {
        LogUtil.logDebug("[load] JadInterstitial b & w, " + this);
        if (destroyed) {
            return;
        }
        ExpressInterstitialAd ad = this.ad;

        if (ad == null) {
            ErrorReporter.reportFailure(reportLimiter.getRequestId(), ErrorReporter.TYPE_AD,
                    20042, "ad is null");
            throw new Throwable("Ad is null");
        }
        bindAd(ad);
        View view = ad.createInterstitialView(context, slotType, reportLimiter);

        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            FrameLayout adView = ad.createLayout(context);
            if (adView == null) {
                notifyError(20039, "create ad view failed");
                ErrorReporter.reportFailure(reportLimiter.getRequestId(), ErrorReporter.TYPE_AD, 20039,
                        "create ad view failed");
                return;

            }
            adView.addView(view);
            if (viewGroup != null) {
                viewGroup.addView(adView);
            }
            ad.setInterstitialView(adView);
            ad.renderAd(context, reportLimiter);
            return;
        } else {
            notifyError(20023, "ad view is null");
            ErrorReporter.reportFailure(adInfo, ErrorReporter.TYPE_AD, 20023, "ad view is null");
        }
    }

    @Override
    public void showAd(Context context, ViewGroup parent) throws Throwable {
        if (ad == null) {
            throw new Throwable("Interstitial showAdImpl error");
        }
        ad.showAd(context, parent);
    }

    @Override
    public void destroy() {
        LogUtil.logDebug("[load] JadInterstitial destroy ");
        super.destroy();
        if (ad != null) {
            ad.clearState();
        }
        ad = null;
    }

    public void reportInvalidSize(int width, int height) {
        ErrorReporter.reportError(adInfo, ErrorReporter.SOURCE_AD, -700,
                reportLimiter.getSlotId(), pid, AdNetwork.AN, AdType.INTERSTITIAL, height, width, slotType);
    }

    public void reportLoad() {
        reportLimiter.setReportTime(System.currentTimeMillis());
        final long loadDuration = reportLimiter.getReportTime() - reportLimiter.getLoadTime();
        final long renderDuration = reportLimiter.getReportTime() - reportLimiter.getRenderTime();
        final long showDuration = reportLimiter.getReportTime() - reportLimiter.getShowTime();

        ErrorReporter.reportAdAction(adInfo, pid, AdNetwork.AN, AdType.INTERSTITIAL, getSlotType(),
                AdAction.AD, reportLimiter.getSlotId(), 1, position, loadDuration, renderDuration, showDuration, 0, 100);

        EventReporter.obtainInstance().uploadFiles(getImpressionUrls());
    }

    public void reportShow(AdResponse adResponse, int position) {
        reportLimiter.setShowTime(System.currentTimeMillis());
        final long loadDuration = reportLimiter.getShowEndTime() - reportLimiter.getLoadTime();
        final long renderDuration = reportLimiter.getShowEndTime() - reportLimiter.getRenderTime();
        ErrorReporter.reportAdEvent(adInfo, pid, AdNetwork.AN, AdType.INTERSTITIAL,
                getSlotType(), reportLimiter.getSlotId(), 1, position, loadDuration,
                renderDuration, 0, 100, adResponse.getTrackingId());
        EventReporter.obtainInstance().uploadFiles(getClickUrls());
    }

    public void reportRender(AdResponse adResponse, int position) {
        reportLimiter.setShowStartTime(System.currentTimeMillis());
        final long loadDuration = reportLimiter.getShowTime() - reportLimiter.getLoadTime();
        final long renderDuration = reportLimiter.getShowTime() - reportLimiter.getRenderTime();
        ErrorReporter.reportAdEvent(adInfo, pid, AdNetwork.AN, AdType.INTERSTITIAL,
                getSlotType(), reportLimiter.getSlotId(), 1, position, loadDuration,
                renderDuration, 0, 100, adResponse.getTrackingId());
    }

    public void reportClose() {
        reportLimiter.setReportTime(System.currentTimeMillis());
        final long loadDuration = reportLimiter.getReportTime() - reportLimiter.getLoadTime();
        final long renderDuration = reportLimiter.getReportTime() - reportLimiter.getRenderTime();
        final long showDuration = reportLimiter.getReportTime() - reportLimiter.getShowTime();

        ErrorReporter.reportAdAction(adInfo, pid, AdNetwork.AN, AdType.INTERSTITIAL, getSlotType(),
                AdAction.CLOSE, reportLimiter.getSlotId(), 1,
                -1, loadDuration, renderDuration, showDuration, 0, 100);
    }

    public final String[] getClickUrls() {
        BaseExpressAd ad = this.ad;
        return ad != null ? ad.getClickUrls() : null;
    }

    public final String[] getImpressionUrls() {
        BaseExpressAd ad = this.ad;
        return ad != null ? ad.getImpressionUrls() : null;
    }

    public final int getSlotType() {
        return slotType;
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public void onAdRendered(View view, JadResponse renderInfo, int status) {
        this.position = status;
        reportLoad();
        notifyRendered();
    }

    @Override
    public void onAdClose(View view, JadResponse adResponse) {
        if (ad.isClicked()) {
            reportClose();
        }
        notifyClose();
    }

    @Override
    public void onAdImpression(View adView, JadResponse adResponse) {
        if (destroyed) {
            return;
        }
        notifyImpression(adView);
    }

    @Override
    public void onAdStatus(View view, JadResponse response, boolean isShow, AdResponse adResponse, int sent) {
        if (isShow) {
            reportShow(adResponse, sent);
            notifyShown();
            return;
        }
        reportRender(adResponse, sent);
    }

    @Override
    public void onRenderError(int errorCode, String errorMsg) {
        if (destroyed) {
            return;
        }
        notifyError(errorCode, errorMsg);
    }
}
