/*
 * Shows a single ad image inside a non-cancelable dialog and reports its lifecycle to an
 * AdCallbacks.Listener. A caller first supplies the layout through createInterstitialView and
 * setInterstitialView. renderAd then reads the bid response held in the inherited bidResponse
 * field, binds the image and close views, and loads the first image URL into the image view.
 * showAd must come after renderAd, because it needs the adData and adImageView that renderAd
 * stores; it builds the dialog, rebinds the clicks and starts exposure tracking when the dialog
 * appears. Clicks open a deep link or fallback link, then dismiss the dialog, which also sends the
 * close callback.
 */
package ad.nativeslot.loader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.analytics.data.ErrorReporter;
import app.empty.Token;
import app.exposure.ExposureTracker;
import device.info.FileUtil;
import app.location.util.LinkUtils;
import app.location.util.LogUtil;
import ad.loader.AdCallbacks;
import ad.loader.AdEvent2;
import ad.nativeslot.loader.BaseAdView;
import jad.sdk.core.model.AdItem;
import jad.sdk.core.model.JadBid;
import jad.sdk.core.model.JadImage;
import jad.sdk.core.model.JadResponse;
import ads.jad.cache.AdData;
import app.metrics.AdResponse;
import jad.sdk.core.config.SdkConfig;
import ads.jad.loader.ImageTarget;
import ads.jad.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告：以对话框展示单张广告图片
 */
public class ExpressInterstitialAd extends BaseAdView implements NativeSlotLoader {

    //广告回调
    public AdCallbacks.Listener listener;

    //插屏广告父布局
    public View interstitialView;

    //插屏展示对话框
    public Dialog dialog;

    //插屏广告的广告图片
    public ImageView adImageView;

    /**
     * Tracks exposure of the shown view. onDismissed and onAdClosed both call reportForcedExposure
     * on it, and the dialog's show listener binds it to the view.
     */
    public ExposureTracker adShower = new ExposureTracker();

    /**
     * Set only by renderAd. showAd throws while it is still null.
     */
    public AdData adData;

    //true 表示通过关闭按钮关闭，false 表示点击了广告图片
    public boolean clicked = false;



    /**
     * The response is handed to BaseAdView; nothing else is read or checked here.
     */
    public ExpressInterstitialAd(JadResponse ad) {
        super(ad);
    }

    @Override
    public void setListener(AdCallbacks.Listener listener) {
        this.listener = listener;
    }

    /**
     * Errors go only to the listener and are dropped once clearState has nulled it. The error
     * paths in renderAd and renderImage also send each one to ErrorReporter themselves.
     */
    public void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * 构建图片数据列表，支持单图或多图
     */
    public List<JadImage> buildImageItems(AdItem adItem) {
        // A non-empty direct image URL takes priority over the item's image list. For example, an
        // item whose getImageUrl returns a URL yields a new one-element list with ImageId "0",
        // even if getImageItems is also filled.
        if (adItem != null) {
            // 兼容直出图片：单图模式
            String directImageUrl = adItem.getImageUrl();
            if (!TextUtils.isEmpty(directImageUrl)) {
                List<JadImage> nativeImages = new ArrayList<>();
                JadImage nativeImage = new JadImage();
                nativeImage.setImageUrl(directImageUrl);
                // 单图模式固定 ImageId 为 "0"
                nativeImage.setImageId("0");
                nativeImages.add(nativeImage);
                return nativeImages;
            } else {
                // 多图模式：使用 AdItem 中的 ImageItems
                return adItem.getImageItems();
            }
        }
        // A null item gives null rather than an empty list; renderImage treats both the same way.
        return null;
    }


    /**
     * 清除广告相关状态
     */
    public void clearState() {
        // Drops the bid response, view and listener, so later callbacks are skipped and renderAd
        // reports error 20024 until a response is set again.
        bidResponse = null;
        interstitialView = null;
        listener = null;
    }


    @Override
    public int getLoadState() {
        // Always reports state 0, whatever has been loaded or shown.
        return 0;
    }

    /**
     * Forwards tracker results to the listener as exposure events with a null view. The present
     * flag is true only for the final exposure callback.
     */
    public void onInterstitialEvent(View view, boolean present, AdResponse event, int error) {
        if (listener == null) return;
        listener.onAdExposure(view, null, present, event, error);
    }

    public View createInterstitialView(Context context, int type, AdData adData) {
        // Inflates the layout with no parent, so no parent layout params are applied. The type and
        // adData arguments are not used, and the view is not stored; call setInterstitialView with
        // it before renderAd.
        View interstitialView = LayoutInflater.from(context).inflate(com.ss.dbyly.mi.R.layout.ziv, null);
        return interstitialView;
    }

    public void notifyViewShown(View view) {
        if (listener == null) return;
        listener.onAdShown(view, null);
    }


    public void setInterstitialView(View interstitialView) {
        this.interstitialView = interstitialView;
    }

    /**
     * Runs from the dialog's dismiss listener, so it fires for every dismissal, whether through
     * the close button or after an image click.
     */
    public void onDismissed(View view) {
        adShower.reportForcedExposure();
        if (listener != null) {
            listener.onAdClosed(view, null);
        }
    }

    /**
     * Despite its name, this reports a click: it forces the exposure report and passes eventType
     * to the listener's onAdClicked. The close callback comes separately, through onDismissed,
     * when the dialog is dismissed.
     */
    public void onAdClosed(View view, int type) {
        adShower.reportForcedExposure();
        if (listener != null) {
            listener.onAdClicked(view, null, type);
        }
    }

    /**
     * All three checks throw instead of reporting through the listener. An Activity that is not
     * finishing and a call on the main thread are required, because a Dialog needs both.
     */
    public void showAd(final Context context, ViewGroup container) throws Throwable {
        // 判断activity 合法性
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtil.logError("activity is null or activity isFinishing");
            throw new Exception("activity is null or activity isFinishing");
        }
        // 判断是否在主线程调用
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.logError("不能在子线程调用 TTInteractionAd.showInteractionAd");
            throw new Exception("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }
        // 判断 插屏广告位对象/插屏广告视图空
        if (adData == null || interstitialView == null) {
            LogUtil.logError("mJadSlot or mInterstitialView is null");
            throw new Exception("mJadSlot or mInterstitialView is null ");
        }

        // The dialog cannot be cancelled by the back key or by touching outside it, so it closes
        // only through the two click handlers.
        dialog = new Dialog(context, com.ss.dbyly.mi.R.style.bwy);
        dialog.setCancelable(false);
        dialog.setContentView(interstitialView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            // 对话框显示时开始曝光统计
            @Override
            public void onShow(DialogInterface dialog) {
                // Without a bid response, exposure tracking is never bound and no exposure events
                // reach the listener.
                if (bidResponse == null) {
                    return;
                }
                // Binding waits until the dialog is actually showing, so the tracker measures the
                // view on screen and not while it is detached.
                adShower.bind(bidResponse.getFlags(), SdkConfig.AdType.INTERSTITIAL.getValue(), interstitialView, new ExposureTracker.ExposureListener() {

                    @Override
                    public void onExposure(long exposure, AdResponse result, int cause) {
                        onInterstitialEvent(null, true, result, cause);
                    }

                    @Override
                    public void onViewVisible(AdResponse result) {
                        onInterstitialEvent(null, false, result, 0);
                    }

                    @Override
                    public void onViewShown(AdResponse result) {
                        onInterstitialEvent(null, false, result, 3);
                    }

                });
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, including one from the image click, ends in onDismissed and the
                // listener's onAdClosed.
                onDismissed(null);
            }
        });

        // This lookup and the click listener below replace the close handler that renderAd set.
        // This version skips renderAd's check that the owner Activity is not finishing.
        View mCloseView = interstitialView.findViewById(com.ss.dbyly.mi.R.id.i07);

        LogUtil.logDebug("AnExpressInterstitialAd showAd");
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    clicked = true;
                    dialog.dismiss();
                }
            }
        });

        // adImageView is assigned only in renderAd. Calling showAd before renderAd fails here with
        // a NullPointerException, even though the earlier checks passed.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Worked outcomes: an interaction type other than "1" keeps -1. Type "1" gives 1
                // when the deep link opens, and 0 when the fallback link is opened instead.
                int eventType = -1;
                AdItem adItem = nativeAdOf();
                // A deep link is tried only when adData allows deep links and the item has a
                // non-empty one; otherwise the fallback link is opened directly.
                if (adItem != null && "1".equals(adItem.getInteractionType())) {
                    if ((adData != null && adData.isSupportDeepLink() && !TextUtils.isEmpty(adItem.getDeepLink()))) {
                        String deepLink = resolveLink(adItem.getDeepLink());
                        String fallbackLink = resolveLink(adItem.getFallbackLink());

                        boolean sucess = LinkUtils.openUrl(context, deepLink);
                        if (sucess) {
                            eventType = 1;
                        } else {
                            LinkUtils.openLinkSafely(context, fallbackLink);
                            eventType = 0;
                        }

                    } else {
                        String fallbackLink = resolveLink(adItem.getFallbackLink());
                        LinkUtils.openLinkSafely(context, fallbackLink);
                        eventType = 0;
                    }
                }

                // Marks the dismissal as caused by the image click. The close button sets true
                // instead.
                clicked = false;

                // The click is reported before dismissing, so the listener gets onAdClicked before
                // the onAdClosed that the dismiss triggers.
                onAdClosed(null, eventType);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(interstitialView);
        dialog.show();

        // 设置窗口大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The sizes come from adData in dp and are converted to pixels by FileUtil.dpToPx. They
        // are written to the window after show().
        lp.width = FileUtil.dpToPx(context, adData.getWidth());
        lp.height = FileUtil.dpToPx(context, adData.getHeight());
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 取第一个出价中的第一个 AdItem
     */
    public final AdItem nativeAdOf() {
        // Each level is null- or empty-checked in turn, so any missing link in seat bid, bids,
        // markup or items gives null instead of throwing.
        if (bidResponse != null && bidResponse.getSeatBid() != null &&
                bidResponse.getSeatBid().getBids() != null && !bidResponse.getSeatBid().getBids().isEmpty() &&
                ((JadBid) bidResponse.getSeatBid().getBids().get(0)).getAdMarkup() != null &&
                ((JadBid) bidResponse.getSeatBid().getBids().get(0)).getAdMarkup().getItems() != null &&
                !((JadBid) bidResponse.getSeatBid().getBids().get(0)).getAdMarkup().getItems().isEmpty()) {
            // Only the first bid and its first item are used; any others are ignored.
            return (AdItem) ((JadBid) bidResponse.getSeatBid().getBids().get(0)).getAdMarkup().getItems().get(0);
        }
        return null;
    }

    /**
     * Requires adData, because requestId is read from it first. renderAd assigns it before calling
     * here.
     */
    public final void renderImage(Context context) {
        String requestId = adData.getRequestId();
        AdItem adItem = nativeAdOf();
        // Each failure notifies the listener and reports the same code, then returns before any
        // image load starts.
        if (adItem == null) {
            notifyError(20025, "ad adm is null");

            ErrorReporter.report(requestId, ErrorReporter.ERROR_TYPE_AD, 20025, "ad adm is null");
            return;
        }
        List<JadImage> images = buildImageItems(adItem);
        // Covers both a null list from buildImageItems and an empty image list on the item.
        if (images == null || images.isEmpty()) {

            notifyError(20026, "ad image is null");

            ErrorReporter.report(requestId, ErrorReporter.ERROR_TYPE_AD, 20026, describeError(adData));
            return;
        }

        // Only the first image is shown, even when the item carries several.
        JadImage image = images.get(0);
        if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
            notifyError(20026, "ad image is null");

            ErrorReporter.report(requestId, ErrorReporter.ERROR_TYPE_AD, 20026, describeError(adData));
            return;
        }
        // Uses the application context, so the load is not tied to the Activity. Its callbacks
        // update adImageView and the listener.
        ImageLoader.with(context.getApplicationContext())
                .load(image.getImageUrl())
                .into(new ImageTarget<Drawable>() {

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        LogUtil.logDebug("[load] AnExpressInterstitialAd Resource onLoadCleared");
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }


                    @Override
                    public void onResourceReady(Drawable resource, Token<? super Drawable> transition) {
                        LogUtil.logDebug("[load] AnExpressInterstitialAd onResourceReady");
                        // The listener hears onAdShown only after the image is in place; a failed
                        // load sends error 20027 instead.
                        adImageView.setImageDrawable(resource);
                        notifyViewShown(interstitialView);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                        super.onLoadFailed(errorDrawable);
                        LogUtil.logDebug("[load] AnExpressInterstitialAd Resource onLoadFailed");

                        notifyError(20027, "ad image load failed");

                        ErrorReporter.report(adData.getRequestId(), ErrorReporter.ERROR_TYPE_AD, 20027, describeError(adData));
                    }
                });
    }

    /**
     * Takes adData as a parameter, but the field is stored only after both checks pass. On failure
     * this.adData keeps its previous value.
     */
    public void renderAd(Context context, AdData adData) {
        String requestId = adData.getRequestId();

        // A missing response is checked before a missing view, so when both are absent only 20024
        // is reported.
        if (bidResponse == null) {
            notifyError(20024, "ad result data is null");

            ErrorReporter.report(requestId, ErrorReporter.ERROR_TYPE_AD, 20024, "ad result data is null");
            return;
        }
        if (interstitialView == null) {
            notifyError(20023, "ad view is null");
            ErrorReporter.report(requestId, ErrorReporter.ERROR_TYPE_AD, 20023, "ad view is null");
            return;
        }

        this.adData = adData;

        LogUtil.logDebug("AnExpressInterstitialAd render");

        // The image view is looked up here and stored for showAd and the image callbacks to use.
        adImageView = (ImageView) interstitialView.findViewById(com.ss.dbyly.mi.R.id.c_1);

        final View mCloseView = interstitialView.findViewById(com.ss.dbyly.mi.R.id.i07);

        LogUtil.logDebug("AnExpressInterstitialAd render  mAdImageView = " + adImageView);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close is ignored unless the dialog exists and its owner Activity is set and
                // not finishing. showAd replaces this handler with one that skips that check.
                if (dialog != null) {
                    Activity activity = dialog.getOwnerActivity();
                    if (activity != null && !activity.isFinishing()) {
                        clicked = true;
                        dialog.dismiss();
                    }
                }
            }
        });

        // Same click flow as the handler installed in showAd, which overrides this one once the
        // dialog is built.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int eventType = -1;
                AdItem adItem = nativeAdOf();
                if (adItem != null && "1".equals(adItem.getInteractionType())) {

                    if ((adData != null && adData.isSupportDeepLink() && !TextUtils.isEmpty(adItem.getDeepLink()))) {

                        String deepLink = resolveLink(adItem.getDeepLink());
                        String fallbackLink = resolveLink(adItem.getFallbackLink());
                        boolean sucess = LinkUtils.openUrl(context, deepLink);
                        if (sucess) {
                            eventType = 1;
                        } else {
                            LinkUtils.openLinkSafely(context, fallbackLink);
                            eventType = 0;
                        }
                    } else {
                        String fallbackLink = resolveLink(adItem.getFallbackLink());
                        LinkUtils.openLinkSafely(context, fallbackLink);
                        eventType = 0;
                    }
                }

                clicked = false;

                onAdClosed(null, eventType);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Loading starts only after both click listeners are bound, so a fast image callback finds
        // the views ready.
        renderImage(context);

    }

    /**
     * Ad events are accepted and ignored.
     */
    @Override
    public void onAdEvent(AdEvent2 event) {}

}
