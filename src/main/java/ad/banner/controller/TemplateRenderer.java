/*
 * Renders a banner template view, places it in a host container and reports its render, exposure,
 * click and close events. showBanner stores the request state and posts creation of the first
 * BannerTemplateView to the main thread. The view calls back into this renderer. onViewRendered
 * adds the view to the container, clamps and applies the scale, fixes the landscape width, and
 * attaches an AdShownView plus an exposure runnable whose callback reports the view. loadTemplate
 * renders a replacement that slides in over the current view. notifyRenderError and
 * notifyAdDismiss clear the interaction listener after notifying it, so later events reach no
 * listener.
 */
package ad.banner.controller;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AdEventInfo;
import app.analytics.BannerAdLoader;
import app.ad.click.ClickHandler;
import ads.overlay.AdExposureTracker;
import app.util.Logger;
import app.util.ViewUtils;
import device.info.FileUtil;
import analytics.tracking.EventTracker;

import ads.lib.ui.widget.base.banner.template.view.BannerTemplateView;
import ads.lib.ui.widget.base.shown.AdShownView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * 模板视图渲染器
 */
public class TemplateRenderer implements BannerTemplateView.ViewListener, AdShownView.ClickListener {

    
    public Context appContext;
    public Activity activity;
    public BannerTemplateView templateView;
    public ViewGroup container;
    public Handler mainHandler;
    /**
     * Clamped in addTemplateView before use: below 0 becomes 0.01 and above 1 becomes 1.0.
     */
    public float scale;
    public AdShownView shownView;
    /**
     * False for the first view from showBanner; loadTemplate sets it to true, so every later
     * rendered view slides in instead of being swapped instantly.
     */
    public boolean animateIn;
    public BaseAdInfo adInfo;
    public BannerAdLoader<BaseAdInfo> adEventTracker;
    public ClickHandler<BaseAdInfo> adClickHelper;
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * Set at the start of showBanner and passed with each render result reported through
     * EventTracker.
     */
    public long requestTime = 0;
    /**
     * Created in onViewRendered. onResume posts it to mainHandler; onPause and release remove it,
     * so no exposure check stays queued while paused or after release.
     */
    public AdExposureTracker exposureRunnable;

    /**
     * Views and the click helper use the application context. mainHandler is bound to the main
     * looper, so every render posted from here runs on the UI thread.
     */
    public TemplateRenderer(Context context, BannerAdLoader<BaseAdInfo> adEventTracker) {
        this.appContext = context.getApplicationContext();
        this.adEventTracker = adEventTracker;
        this.mainHandler = new Handler(Looper.getMainLooper());
        adClickHelper = new ClickHandler<>(appContext, adEventTracker);
    }

    @Override
    public void onClick(View view, AdEventInfo eventInfo) {
            ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
            // A click the helper rejects for this ad and area returns here, before any tracking or
            // listener call.
            if (!adClickHelper.isClickAllowed(adInfo, clickAreaType)) return;
            Logger.debug(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 210));
            adEventTracker.trackWithInfo(AdEvent.CLICK, adInfo, eventInfo);
            // The click is recorded with the helper only after it has been tracked with its event
            // info.
            adClickHelper.recordClick(adInfo, clickAreaType);
            notifyAdClick();
    }

    
    public final void notifyAdClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 116));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    @Override
    public void onRenderFailed() {
        Logger.error(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 239));
        // Dereferences adInfo, which showBanner sets before posting any render. When loadTemplate
        // fails, adInfo still holds the previous ad, because it is replaced only after render
        // returns. The listener is not cleared here, unlike in notifyRenderError.
        EventTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 32),StringDecoder.decode(new byte[]{}, 154), requestTime
                , StringDecoder.decode(new byte[]{}, 92));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onClosed() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 170));
        // The close is tracked first. notifyAdDismiss then clears the listener, and release
        // empties the container.
        adEventTracker.trackWithInfo(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        release();
    }


    @Override
    public void onPause() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 98)
                , StringDecoder.decode(new byte[]{}, 83));
        if (exposureRunnable != null) {
            // Stops a pending exposure check while the view is paused.
            mainHandler.removeCallbacks(exposureRunnable);
        }
    }

    @Override
    public void onResume() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 69)
                , StringDecoder.decode(new byte[]{}, 179));
        if (exposureRunnable != null) {
            // Removing before posting keeps at most one copy of the runnable queued, even if
            // onResume is called twice.
            mainHandler.removeCallbacks(exposureRunnable);
            mainHandler.post(exposureRunnable);
        }
    }

    public void release() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 24));
        if (exposureRunnable != null) {
            mainHandler.removeCallbacks(exposureRunnable);
        }
        if (container != null) container.removeAllViews();
        adClickHelper.clear();
        // With templateView null, a later loadTemplate only logs an error and slideOutTemplate
        // returns at once.
        templateView = null;
    }

    public final void slideOutTemplate(final BannerTemplateView newView) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 196));
        if (templateView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 2));
            return;
        }
        final int screenWidth = FileUtil
                .getScreenWidth(appContext);
        // Old view: values run from its current translationX to -screenWidth. New view: from
        // screenWidth to 0. With a 1080-pixel screen that is 0 to -1080 and 1080 to 0, played
        // together.
        ObjectAnimator oldOut = ObjectAnimator.ofFloat(templateView,
                StringDecoder2.decode(new byte[]{}, 69),
                templateView.getTranslationX(), -screenWidth);
        ObjectAnimator newIn = ObjectAnimator.ofFloat(newView,
                StringDecoder.decode(new byte[]{}, 130),
                screenWidth, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oldOut, newIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (templateView != null) {
                    // templateView still refers to the outgoing view here, unless release nulled
                    // it during the animation. It is closed before the new view takes its place.
                    templateView.close();
                }
                templateView = newView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the new view becomes current but the old one is not closed.
                templateView = newView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    public final void addTemplateView(BannerTemplateView newTemplateView) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 142));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (!animateIn) {
            container.removeAllViews();
            container.addView(newTemplateView, params);
        } else {
            // Preset to the screen width, which is the start value of the slide, so the view waits
            // off-screen until the animation begins.
            newTemplateView.setTranslationX(FileUtil
                    .getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(newTemplateView, params);
            slideOutTemplate(newTemplateView);
        }

        adjustLandscapeLayout(newTemplateView);
        // The comparisons use the scale as given. For example, -0.5 becomes 0.01, 1.3 becomes 1.0,
        // and 0.0 or 0.7 stay unchanged.
        BigDecimal bigDecimal = BigDecimal.valueOf(scale);
        BigDecimal minValue = BigDecimal.valueOf(0.0D);
        BigDecimal maxValue = BigDecimal.valueOf(1.0D);

        if (bigDecimal.compareTo(minValue) < 0) {
            scale = 0.01F;
        }
        if (bigDecimal.compareTo(maxValue) > 0) {
            scale = 1.0F;
        }
        // The scale applies only to the banner root, and is skipped when the template has none.
        if (newTemplateView.getBannerRoot() != null) {
            newTemplateView.getBannerRoot().setScaleX(scale);
            newTemplateView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * In landscape, clamps the width of non-TEMPLATE_1 banners to a range
     * proportional to the screen width and shifts the download button accordingly.
     */
    public final void adjustLandscapeLayout(final BannerTemplateView newTemplateView) {

        // Uses the activity stored by showBanner, so showBanner must run first.
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1 && activity
                .getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // INVISIBLE keeps the view in layout so its width can still be measured while it stays
            // hidden.
            newTemplateView.setVisibility(View.INVISIBLE);

            // Posting defers the work until after layout, so getWidth returns the measured width
            // instead of 0.
            newTemplateView.post(new Runnable() {
                @Override
                public void run() {
                    // Both bounds scale with the screen. A 2340-pixel-wide screen gives max 1560
                    // and min 1080; a 1170-pixel screen gives 780 and 540.
                    final int maxwidth = FileUtil.getScreenWidth(activity) * 1560 / 2340;
                    final int minwidth = FileUtil.getScreenWidth(activity) * 1080 / 2340;

                    TextView downloadButton = newTemplateView.getDownLoadView();
                    if (downloadButton != null) {
                        // The cast requires the download button's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
                        // Integer math that adds 0 to dp(5.1) linearly as the measured width goes
                        // from min to max, on top of dp(7.3). With bounds 1080..1560, width 1320,
                        // and dp(5.1) at 15 px: 15*240/480 = 7 px extra. The measured width is
                        // used before clamping, so widths outside the range go beyond that span.
                        buttonParams.leftMargin =
                                FileUtil.dpToPx(newTemplateView.getContext(), 5.1f) * (newTemplateView.getWidth() - minwidth) / (maxwidth - minwidth) + FileUtil.dpToPx(newTemplateView.getContext(), 7.3f);
                        buttonParams.rightMargin =
                                FileUtil.dpToPx(newTemplateView.getContext(), 10.9f);
                        downloadButton.setLayoutParams(buttonParams);
                    }

                    ViewGroup.LayoutParams rootViewLayoutParams = newTemplateView.getLayoutParams();
                    // Widths already inside the range leave the layout params unchanged.
                    if (newTemplateView.getWidth() > maxwidth) {
                        rootViewLayoutParams.width = maxwidth;
                    } else if (newTemplateView.getWidth() < minwidth) {
                        rootViewLayoutParams.width = minwidth;
                    }

                    newTemplateView.setLayoutParams(rootViewLayoutParams);
                    newTemplateView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Runs from the exposure tracker's callback. It tracks VIEW before telling the listener.
     */
    public final void reportAdShown() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 43));
        adEventTracker.track(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    
    /**
     * The listener gets only this one failure; it is nulled, so later success, show or dismiss
     * callbacks are dropped.
     */
    public final void notifyRenderError(int code, String message) {
        String logMessage = StringDecoder.decode(new byte[]{}, 183) + code +
                StringDecoder2.decode(new byte[]{}, 16) + message;
        Logger.error(StringDecoder.decode(new byte[]{}, 186), logMessage);
        if (interactionListener != null) {
            interactionListener.onRenderFail(code, message);
            interactionListener = null;
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    
    /**
     * Notifies at most once, since the listener is cleared right after onAdDismiss.
     */
    public final void notifyAdDismiss() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 105));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    @Override
    public void onViewRendered(BannerTemplateView view) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 230));
        // Reports the render result with an empty final argument, whereas onRenderFailed passes a
        // decoded one.
        EventTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 144),StringDecoder2.decode(new byte[]{}, 13), requestTime
                , "");
        // Without a container the view is neither added nor tracked, but onRenderSuccess is still
        // sent.
        if (container != null) {
            addTemplateView(view);
            shownView = findShownView(container);
            if (shownView != null) {
                container.removeView(shownView);
            }
            // Added last, so the AdShownView sits above the template; its clicks come back to
            // onClick here.
            shownView = new AdShownView(container);
            // Built but not posted here; within this class, only onResume posts it.
            exposureRunnable = new AdExposureTracker(mainHandler, container, new AdExposureTracker.AdShowListener() {
                @Override
                public void onAdShow() {
                    reportAdShown();
                }
            });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Checks only direct children and returns the first AdShownView found, or null.
     */
    public AdShownView findShownView(ViewGroup container) {
        for (int i = 0, size = container.getChildCount(); i < size; i++) {
            View view = container.getChildAt(i);
            if (view instanceof AdShownView) {
                return (AdShownView) view;
            }
        }
        return null;
    }

    public void loadTemplate(final BaseAdInfo info) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 216));
        // Requires a prior showBanner whose first view is still held. Otherwise it logs which of
        // the three values is null and does nothing.
        if (container == null || info == null || templateView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 100)
                    , StringDecoder2.decode(new byte[]{}, 87) + (container == null) +
                            StringDecoder.decode(new byte[]{}, 111) + (info == null) +
                            StringDecoder2.decode(new byte[]{}, 250) + (templateView == null));
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Set before rendering so that the rendered callback's addTemplateView
                        // takes the sliding path.
                        animateIn = true;
                        BannerTemplateView newView = new BannerTemplateView(appContext);
                        newView.setViewListener(TemplateRenderer.this);
                        newView.render(activity, info);
                        adInfo = info;
                    } catch (Exception e) {
                        Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 170)
                                , StringDecoder2.decode(new byte[]{}, 27), e);
                        onRenderFailed();
                    }
                }
            });
        }
    }

    public void showBanner(final Activity activity, final BaseAdInfo info, final ViewGroup container,final float scale, BannerAd.BannerInteractionListener listener) {
        // Taken first, so the time sent with render reports is counted from this call.
        requestTime = System.currentTimeMillis();
        Logger.debug(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 205));
        // adInfo, activity and listener are stored before the null check, so a null ad's error
        // still reaches this listener. Scale and container are stored only for a non-null ad.
        this.adInfo = info;
        this.activity = activity;
        this.interactionListener = listener;
        if (info == null) {
            notifyRenderError(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.error(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 181));
            return;
        }
        info.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 167)
                            , StringDecoder.decode(new byte[]{}, 207));
                    // The first view becomes templateView as soon as it is created, before render;
                    // loadTemplate relies on that.
                    templateView = new BannerTemplateView(appContext);
                    templateView.setViewListener(TemplateRenderer.this);
                    templateView.render(activity, info);
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 33)
                            , StringDecoder2.decode(new byte[]{}, 86), e);
                    onRenderFailed();
                }
            }
        });
    }


}
