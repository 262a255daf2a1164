/*
 * Drives a single banner ad on screen. loadBanner stores the ad, listener, scale and container,
 * then builds a BannerContentView on the main thread whose listener callbacks come back to this
 * object. When the view reports ready, it is placed in the container and scaled, and it is paired
 * with a ShownDetectorView and an exposure runnable that reports the view event. Clicks, close,
 * pause, resume and render errors arrive as callbacks and are passed on to the tracker and to the
 * caller's interaction listener. showAd swaps in a new ad with a slide animation and only works
 * once loadBanner has produced a contentView; release detaches the views and stops pending
 * exposure work.
 */
package ad.banner.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adview.ui.widget.base.core.banner.template.content.BannerContentView;
import adview.ui.widget.base.core.visibility.ShownDetectorView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.analytics.AdEventInfo;
import app.analytics.BannerAdLoader;
import app.ad.click.ClickHandler;
import ads.overlay.AdExposureTracker;
import app.util.Logger;
import app.util.ViewUtils;
import device.info.FileUtil;
import analytics.tracking.EventTracker;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

/**
 * 集中管理 Banner View 的创建、生命周期响应和事件回调
 */
public class ViewRenderer implements BannerContentView.ViewListener, ShownDetectorView.OnShownListener {

    /**
     * Application context taken in the constructor, used to build views and read the screen width.
     */
    public Context appContext;
    /**
     * Host given to loadBanner; it holds the banner view and the detector view, and release
     * empties it.
     */
    public ViewGroup container;
    /**
     * Banner currently treated as on screen; set by loadBanner's posted task, replaced when a
     * slide-in ends or is cancelled, and nulled by release. showAd refuses to run while it is
     * null.
     */
    public BannerContentView contentView;
    /**
     * Caller's callbacks; set to null after a render failure or dismiss, so every later
     * notification is skipped.
     */
    public BannerAd.BannerInteractionListener interactionListener;

    /**
     * Ad that reports refer to; onRenderError and onViewReady dereference it, so it must be
     * non-null by the time they run.
     */
    public BaseAdInfo adInfo;
    public ClickHandler<BaseAdInfo> adManager;
    public BannerAdLoader<BaseAdInfo> adTracker;
    /**
     * False until showAd runs; showView uses it to choose between a direct add and a slide-in.
     */
    public boolean animated;
    /**
     * Exposure runnable created in onViewReady; pause, resume and release post it to or remove it
     * from mainHandler.
     */
    public AdExposureTracker timeoutTask;
    /**
     * Requested scale for the banner root; showView clamps it in place.
     */
    public float scale;
    /**
     * Main-looper handler, so view work and exposure runnables run on the UI thread.
     */
    public Handler mainHandler;
    /**
     * Start of the current load in milliseconds, passed to event reports; it is 0 before
     * loadBanner runs.
     */
    public long loadStartTime = 0;
    /**
     * Visibility detector currently attached to the container.
     */
    public ShownDetectorView adView;

    /**
     * Keeps the application context rather than the given one, so the renderer does not hold an
     * activity; the click handler is built on the same tracker.
     */
    public ViewRenderer(Context context, BannerAdLoader<BaseAdInfo> adTracker) {
        this.appContext = context.getApplicationContext();
        this.adTracker = adTracker;
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.adManager = new ClickHandler<>(appContext, adTracker);
    }

    /**
     * Clicks the handler rejects for this ad and area are dropped with no report; accepted ones
     * are reported with the event info, recorded with the handler, and then forwarded to the
     * listener.
     */
    @Override
    public void onContainerClick(View v, AdEventInfo info) {
        ClickAreaType type = ViewUtils.getClickAreaType(v);
        if (!this.adManager.isClickable(this.adInfo, type)) {
            return;
        }

        Logger.debug(AdLogger.decode(new byte[]{}, 205), AdLogger.decode(new byte[]{}, 43));
        this.adTracker.trackWithInfo(AdEvent.CLICK, this.adInfo, info);
        // Recorded only after the clickable check, so the check sees the state from before this
        // click.
        this.adManager.recordClick(this.adInfo, type);
        notifyClick();
    }

    /**
     * Reached through the exposure runnable's callback; reports a VIEW event and tells the
     * listener the ad was shown, keeping the listener.
     */
    public final void onAdShown() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 188), AdLogger.decode(new byte[]{}, 50));
        adTracker.track(AdEvent.VIEW, this.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Reports the failure with the load start time and passes error 3000 to the listener; unlike
     * notifyRenderFail it keeps the listener. adInfo must be non-null here.
     */
    @Override
    public void onRenderError() {
        Logger.error(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 170));

        // 上报事件
        EventTracker.reportAdEvent(this.adInfo.getUpId(), this.adInfo,
                StringDecoder2.decode(new byte[]{}, 217),
                StringDecoder2.decode(new byte[]{}, 215),
                loadStartTime,
                AdLogger.decode(new byte[]{}, 142));

        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Reports CLOSE, then notifies and drops the listener before release clears the views, so no
     * later callback reaches the caller.
     */
    @Override
    public void onClose() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 219));
        this.adTracker.trackWithInfo(AdEvent.CLOSE, this.adInfo, null);
        notifyDismiss();
        release();
    }

    /**
     * Removes any queued exposure runnable, so it does not run while paused.
     */
    @Override
    public void onPause() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 250));
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onResume() {
        Logger.debug(AdLogger.decode(new byte[]{}, 52), AdLogger.decode(new byte[]{}, 215));
        if (timeoutTask != null) {
            // Removing before posting keeps at most one queued copy of the runnable when resume is
            // called repeatedly.
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.post(timeoutTask);
        }
    }

    /**
     * Logs the code and text together; the listener hears the failure once and is then dropped, so
     * later success or click callbacks are not delivered.
     */
    public final void notifyRenderFail(int errorCode, String errorMsg) {
        String msg = AdLogger.decode(new byte[]{}, 104) + errorCode + StringDecoder2.decode(new byte[]{}, 180) + errorMsg;
        Logger.error(AdLogger.decode(new byte[]{}, 174), msg);

        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    /**
     * The listener is cleared after onAdDismiss, so a second dismiss does not reach the caller.
     */
    public final void notifyDismiss() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 164));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * Keeps the listener, so each accepted click reaches it.
     */
    public final void notifyClick() {
        Logger.debug(AdLogger.decode(new byte[]{}, 188), AdLogger.decode(new byte[]{}, 101));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Stops pending exposure work, removes every child including the detector, and clears click
     * state; container, adInfo and the listener are kept.
     */
    public void release() {
        Logger.debug(AdLogger.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 61));

        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        if (container != null) {
            container.removeAllViews();
        }

        this.adManager.clear();

        contentView = null;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Without animation, the new view replaces the container's children at full size. With
     * animation, the view starts one screen width to the right and slideInView moves it in.
     */
    public final void showView(BannerContentView view) {
        Logger.debug(AdLogger.decode(new byte[]{}, 45), AdLogger.decode(new byte[]{}, 83));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!animated) {
            container.removeAllViews();
            container.addView(view, layoutParams);
        } else {
            int screenWidth = FileUtil.getScreenWidth(appContext);
            // Places the view off screen to the right before it is attached, so it does not first
            // appear at its final position.
            view.setTranslationX(screenWidth);
            container.removeAllViews();
            container.addView(view, layoutParams);
            slideInView(view);

        }

        // 将缩放比例限制在 (0, 1] 范围内
        BigDecimal start = BigDecimal.valueOf(0);
        BigDecimal end = BigDecimal.valueOf(1);
        BigDecimal sc = BigDecimal.valueOf(scale);
        // Negative scales become 0.01 and scales above 1 become 1; for example, -0.5 gives 0.01
        // and 1.5 gives 1, while 0 and values in between pass unchanged. The clamped value is
        // written back to the field.
        if (sc.compareTo(start) < 0) {
            scale = 0.01f;
        }
        if (sc.compareTo(end) > 0) {
            scale = 1f;
        }
        // Scaling is applied to the banner root only when the view exposes one.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Runs two animators together. The current contentView goes from its getTranslationX value to
     * minus the screen width, and the new view goes from the screen width to 0. When contentView
     * is null it only logs and returns, leaving the new view where showView put it.
     */
    public final void slideInView(BannerContentView view) {
        Logger.debug(AdLogger.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 85));
        if (contentView == null) {
            Logger.error(AdLogger.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 69));
            return;
        }
        int screenWidth = FileUtil.getScreenWidth(appContext);
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, StringDecoder2.decode(new byte[]{}, 47),
                contentView.getTranslationX(), -screenWidth
        );
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 3),
                screenWidth, 0
        );
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, showAnim);
        // On end, the old view is destroyed and the new one becomes contentView; on cancel, the
        // new one takes over without the old one being destroyed.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (contentView != null) {
                    contentView.destroy();
                }
                contentView = view;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                contentView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
    }

    /**
     * Needs a container, an ad and a current contentView; otherwise it logs which of the three are
     * null and returns.
     */
    public void showAd(BaseAdInfo adInfo) {
        Logger.debug(AdLogger.decode(new byte[]{}, 230), AdLogger.decode(new byte[]{}, 39));
        if (container == null || adInfo == null || contentView == null) {
            Logger.error(AdLogger.decode(new byte[]{}, 85),
                    new StringBuilder()
                            .append(AdLogger.decode(new byte[]{}, 207)).append(container == null)
                            .append(AdLogger.decode(new byte[]{}, 146))
                            .append(adInfo == null)
                            .append(AdLogger.decode(new byte[]{}, 23))
                            .append(contentView == null).toString());
            return;
        }

        // 在主线程执行 UI 更新操作
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Marks later shows as animated. this.adInfo is switched only after setAdInfo
                    // succeeds, so a failure there reports against the previous ad.
                    animated = true;
                    // Held only in this local variable; the contentView field changes when
                    // slideInView finishes.
                    BannerContentView contentView2 = new BannerContentView(appContext);
                    contentView2.setViewListener(ViewRenderer.this);
                    contentView2.setAdInfo(adInfo);
                    ViewRenderer.this.adInfo = adInfo;
                } catch (Exception e) {
                    // 处理可能的 View 创建异常
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 97), AdLogger.decode(new byte[]{}, 124), e);
                    onRenderError();
                }
            }
        });
    }

    /**
     * Records the start time and the listener before validation, so a null ad is reported through
     * notifyRenderFail with error 2001, which also drops the listener.
     */
    public void loadBanner(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        this.loadStartTime = System.currentTimeMillis();
        Logger.debug(AdLogger.decode(new byte[]{}, 254), AdLogger.decode(new byte[]{}, 50));
        this.adInfo = adInfo;
        this.interactionListener = listener;
        // 1. 校验入参有效性
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.error(AdLogger.decode(new byte[]{}, 80), AdLogger.decode(new byte[]{}, 132));
            return;
        }

        // Only non-null ads get here; scale and container are stored before the view is built on
        // the main thread.
        adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;
        // 2. 创建 UI 视图
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // On a first load, contentView stays null until this task runs, so a showAd call
                // made earlier returns without showing anything.
                try {
                    Logger.debug(AdLogger.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 63));
                    // 创建 BannerContentView
                    contentView = new BannerContentView(appContext);

                    // 设置监听器
                    contentView.setViewListener(ViewRenderer.this);

                    // 设置广告信息
                    contentView.setAdInfo(adInfo);
                } catch (Exception e) {
                    // 处理可能的 View 创建异常
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 74), e);
                    // adInfo is non-null here because null ads returned earlier, so onRenderError
                    // can read its id.
                    onRenderError();
                }
            }
        });

    }

    /**
     * Reports the ready event. If a container is set, it shows and scales the view and attaches a
     * fresh visibility detector with a new exposure runnable. The listener gets onRenderSuccess
     * even when there is no container.
     */
    @Override
    public void onViewReady(BannerContentView view) {
        // view 创建成功
        Logger.debug(AdLogger.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 196));

        // 上报事件
        EventTracker.reportAdEvent(this.adInfo.getUpId(), this.adInfo,
                StringDecoder2.decode(new byte[]{}, 16),
                AdLogger.decode(new byte[]{}, 162),
                loadStartTime, "");

        if (container != null) {
            // 3. 显示 View
            showView(view);

            // 4. 设置曝光事件追踪
            adView = findAdView(container);
            // An older detector is removed first, so repeated ready calls leave a single detector
            // in the container.
            if (adView != null) {
                container.removeView(adView);
            }
            adView = new ShownDetectorView(container);
            // The new runnable becomes the one that pause, resume and release act on; its callback
            // leads to onAdShown.
            timeoutTask = new AdExposureTracker(mainHandler, container, new AdExposureTracker.AdShowListener() {
                @Override
                public void onAdShow() {
                    onAdShown();
                }
            });
            adView.setOnShownListener(ViewRenderer.this);
            container.addView(adView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Scans only direct children, in order, and returns the first detector, or null when there is
     * none.
     */
    public ShownDetectorView findAdView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ShownDetectorView) {
                return (ShownDetectorView) child;
            }
        }
        return null;
    }
}
