/*
 * Shows an ad as a full-screen splash inside a caller-supplied container and removes it again.
 * show validates the ad data, stores the container, listener and ad, then on the main thread
 * inflates a template layout, fills its views, wires click handlers and starts a one-second
 * countdown tick before fading the container in. fadeIn arms a delayed dismissTask on the main
 * handler, and the countdown view or any ad click cancels it through dismiss. Every path ends in
 * hideWithAnimation, which clears the container once the fade-out finishes. destroy releases the
 * same shared state without animating.
 */
package app.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.BannerAdLoader;
import ui.animation.PulseEffect;
import app.ad.click.ClickHandler;
import ads.shared.util.AdInfoCache;
import ads.shared.util.CurrentActivity;
import ads.shared.util.TaskScheduler;
import app.util.ActivityUtils;
import app.util.Logger;
import app.util.ResourceLookup;
import app.util.SdkContext;
import app.util.ThreadUtils;
import app.util.TimeUtils;
import app.util.ViewUtils;
import task.background.NamedTask;
import analytics.tracking.EventTracker;
import app.strings.StringPool;
import app.strings.StringTable;

/**
 * 开屏广告视图渲染器
 */
public class SplashRenderer {

    /** 广告容器 */
    public ViewGroup adContainer;
    /** 开屏广告相关监听 */
    public SplashAd.SplashAdListener listener;
    /** 开屏广告数据 */
    public BaseAdInfo adInfo;
    /** 广告事件加载器 */
    public BannerAdLoader<BaseAdInfo> bannerAdLoader;
    /** 广告事件处理器 */
    public ClickHandler<BaseAdInfo> clickHandler;
    /** 广告模板 */
    public SplashAdTemplateType templateType;
    /** 倒计时 */
    public int countdown = 5;
    /** 定时调度器 */
    public TaskScheduler scheduler = new TaskScheduler();
    /** 按钮呼吸灯效果 */
    public PulseEffect pulseEffect;
    /** 广告根节点 */
    public EventRecordRelativeLayout layout;

    /**
     * 淡入淡出动画的时长，单位毫秒
     */
    public static final int FADE_DURATION_MS = TimeUtils.SECOND_MS / 4;

    /**
     * 开屏广告的展示时长，单位毫秒
     */
    public static final int DISPLAY_DURATION_MS = TimeUtils.SECOND_MS * 5;

    /**
     * Wall-clock time captured in show just after validation passes; it is passed to EventTracker
     * for both the shown and the failure reports, and stays 0 if show never got that far.
     */
    public long loadTimeMillis;

    /**
     * The click handler is built around the same BannerAdLoader used by reportEvent, so click
     * handling and event tracking share one loader per renderer.
     */
    public SplashRenderer() {
        Context context = SdkContext.getContext();
        bannerAdLoader = new BannerAdLoader<>(context, StringTable.decode(new byte[]{}, 68));
        clickHandler = new ClickHandler<>(context, bannerAdLoader);
    }

    /**
     * The timeout is armed before the container becomes visible, so the DISPLAY_DURATION_MS window
     * starts with the fade-in rather than after it; show passes adContainer itself as the animated
     * view.
     */
    public final void fadeIn(View content) {
        Logger.debug(StringPool.decode(new byte[]{}, 115), StringTable.decode(new byte[]{}, 37));
        scheduleTimeout();
        adContainer.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(FADE_DURATION_MS);
        content.startAnimation(animation);
    }

    /**
     * Returns a fresh listener on each call; show attaches one to each of six ad views. Clicks in
     * an area that clickHandler rejects for this ad are dropped with no event, no callback and no
     * dismissal.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
                if (!clickHandler.isClickAllowed(adInfo, clickAreaType)) {
                    return;
                }

                Logger.debug(StringTable.decode(new byte[]{}, 64), StringTable.decode(new byte[]{}, 193));
                // 先上报事件
                reportEvent(AdEvent.CLICK);
                // The click area read from the tapped view is passed through, so the handler acts
                // on the same area it just allowed.
                clickHandler.performClick(adInfo, clickAreaType);
                // handleClick notifies onAdClick and then dismisses, so an accepted click always
                // ends the splash.
                handleClick();
            }
        };
    }

    /**
     * dismissTask is a field rather than a new Runnable so cancelTimeout can remove this exact
     * posted instance.
     */
    public final void scheduleTimeout() {
        SdkContext.getMainHandler().postDelayed(dismissTask, DISPLAY_DURATION_MS);
    }

    /**
     * Silently does nothing for an empty URL, a missing container, or when no live Activity hosts
     * the container; any exception while starting the page is logged and swallowed, so a privacy
     * or permission tap never throws into the view's click dispatch.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || adContainer == null) {
                return;
            }

            Activity activity = ActivityUtils.findActivity(adContainer);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }

            // The ad is cached under its id before the Intent is built, because the page receives
            // only that id in its extras and needs it to resolve to this ad.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the page as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringPool.decode(new byte[]{}, 92), adInfo.getId());
            intent.putExtra(StringTable.decode(new byte[]{}, 186), url);
            intent.putExtra(StringPool.decode(new byte[]{}, 109), StringTable.decode(new byte[]{}, 236));
            activity.startActivity(intent);
            Logger.info(StringPool.decode(new byte[]{ 0x33, 0x43, 0x2F, 0x4E, 0x3D, 0x55, 0x14, 0x70, 0x25, 0x6C, 0x2F, 0x40, 0x2E, 0x5A, 0x28, 0x47, 0x2B, 0x47, 0x22, 0x50 }, 96), StringPool.decode(new byte[]{}, 120));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringPool.decode(new byte[]{}, 40), StringPool.decode(new byte[]{}, 210), e);
        }
    }

    /**
     * Cancelling the timeout first stops dismissTask from firing a second dismiss after a manual
     * close or click.
     */
    public final void hideWithAnimation() {
        Logger.debug(StringTable.decode(new byte[]{}, 160), StringTable.decode(new byte[]{}, 88));
        cancelTimeout();
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(FADE_DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the countdown tick stopped only when the fade-out ends, so
                // the animation plays over the still-populated container.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
                scheduler.cancelTask();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        adContainer.startAnimation(animation);
    }

    /**
     * A null ad or container fails with ERROR_3001 and an ad without a local image path fails with
     * ERROR_3000, both before any field is assigned. Fields are set on the calling thread, while
     * view building runs on the main thread; any exception there is also reported as ERROR_3001.
     */
    public void show(final BaseAdInfo data, ViewGroup container, SplashAd.SplashAdListener listener) {
        Logger.debug(StringTable.decode(new byte[]{}, 178), StringTable.decode(new byte[]{}, 226));
        if (data == null || container == null) {
            Logger.error(StringTable.decode(new byte[]{}, 200),
                    StringTable.decode(new byte[]{}, 117) + (data == null) + StringPool.decode(new byte[]{}, 141) + (container == null));
            reportFailure(MimoAdError.ERROR_3001);
            return;
        }

        final String path = data.getImgLocalPath();
        if (TextUtils.isEmpty(path)) {
            reportFailure(MimoAdError.ERROR_3000);
            return;
        }

        loadTimeMillis = System.currentTimeMillis();
        this.listener = listener;
        // The template, and with it the layout resource, is chosen from the Activity found for the
        // container.
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(container));
        adContainer = container;
        adInfo = data;
        // Records whichever Activity CurrentActivity currently holds as the ad's launch Activity.
        adInfo.setLaunchActivity(CurrentActivity.getInstance().getActivity());
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = adContainer.getContext();
                    // The inflated root is kept in layout because reportEvent reads its recorded
                    // view event info when a click is tracked.
                    layout = (EventRecordRelativeLayout) ViewUtils.inflateView(context, templateType.getLayoutId());
                    adContainer.addView(layout);
                    // Each lookup pairs a child view with the ClickAreaType passed alongside it;
                    // any of them may be absent from a template, which is why every use below is
                    // null-checked.
                    ImageView splashImg = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringPool.decode(new byte[]{ (byte) 0xA2, (byte) 0xCB, (byte) 0xA6, (byte) 0xC9, (byte) 0x96, (byte) 0xE5, (byte) 0x95, (byte) 0xF9, (byte) 0x98, (byte) 0xEB, (byte) 0x83, (byte) 0xDC, (byte) 0xBE, (byte) 0xDF, (byte) 0xBC, (byte) 0xD7, (byte) 0xB0, (byte) 0xC2, (byte) 0xAD, (byte) 0xD8, (byte) 0xB6, (byte) 0xD2 }, 207)), ClickAreaType.TYPE_PICTURE);
                    TextView adMark = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringPool.decode(new byte[]{}, 121)), ClickAreaType.TYPE_ADMARK);
                    TextView title = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringTable.decode(new byte[]{}, 53)), ClickAreaType.TYPE_BRAND);
                    TextView desc = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringPool.decode(new byte[]{}, 215)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup layoutClick = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringTable.decode(new byte[]{}, 252)), ClickAreaType.TYPE_OTHER);
                    TextView buttonName = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringPool.decode(new byte[]{}, 189)), ClickAreaType.TYPE_BUTTON);
                    // The five-elements view is looked up without a click area, and it never gets
                    // the ad click listener.
                    MimoTemplateFiveElementsView fiveElements = ViewUtils.findChildView(layout, ResourceLookup.getViewId(StringPool.decode(new byte[]{}, 27)));
                    SplashSkipCountDownView countDown = ViewUtils.findChildWithClickArea(layout, ResourceLookup.getViewId(StringPool.decode(new byte[]{}, 16)), ClickAreaType.TYPE_COUNTDOWN);
                    if (splashImg != null) {
                        // The image is loaded from the local file path checked earlier, not from a
                        // remote URL.
                        Glide.with(adContainer.getContext())
                                .load(path)
                                .into(splashImg);
                    }

                    if (adMark != null) {
                        adMark.setText(adInfo.getAdMarkSpannable());
                    }

                    if (title != null) {
                        title.setText(adInfo.getTemplateAppName());
                    }

                    if (desc != null) {
                        desc.setText(adInfo.getSummary());
                    }

                    if (buttonName != null) {
                        buttonName.setText(adInfo.getButtonName());
                        startPulse(buttonName);
                    }

                    if (countDown != null) {
                        // Shows the starting value, 5 by default, until the first tick one second
                        // later.
                        countDown.setCountDown(String.valueOf(countdown));
                    }
                    if (fiveElements != null) {
                        fiveElements.setTextColor(Color.parseColor(StringTable.decode(new byte[]{}, 180)));
                        fiveElements.setAppInfo(null,
                                adInfo.getAppDeveloper(),
                                adInfo.getAppVersion(),
                                adInfo.getAppPrivacy(),
                                adInfo.getAppPermission(), true, true);
                        // The view is configured even when hidden; only isUseAppElements decides
                        // whether it is shown.
                        fiveElements.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Privacy and permission taps open a web page instead of counting as ad
                        // clicks, so they neither report CLICK nor dismiss.
                        fiveElements.setOnItemClickListener(new MimoTemplateFiveElementsView.OnItemClickListener() {
                            @Override
                            public void onPrivacyClick(View view, String url) {
                                openWebView(url);
                            }

                            @Override
                            public void onPermissionClick(View view, String url) {
                                openWebView(url);
                            }
                        });
                    }
                    // setClickListener skips views the template lacks, so a missing element simply
                    // gets no listener.
                    setClickListener(splashImg, createClickListener());
                    setClickListener(adMark, createClickListener());
                    setClickListener(title, createClickListener());
                    setClickListener(desc, createClickListener());
                    setClickListener(layoutClick, createClickListener());
                    setClickListener(buttonName, createClickListener());
                    // Closing from the countdown view reports CLOSE and dismisses without calling
                    // onAdClick.
                    setClickListener(countDown, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });

                    // Tick trace with countdown 5: at 1 s it shows 5 and drops to 4, and at 5 s it
                    // shows 1 and drops to 0, when the display timeout also fires. Any later tick
                    // clamps a value at or below 0 back to 0, so the label never shows a negative
                    // number.
                    scheduler.schedule(1000, 1000, new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                countdown = 0;
                            }
                            if (countDown != null) {
                                countDown.setCountDown(String.valueOf(countdown));
                            }
                            countdown--;
                        }
                    });

                    // fadeIn arms the five-second timeout; the VIEW event and onShown follow, so
                    // trackers and the listener hear about the ad only after its views are filled
                    // and wired.
                    fadeIn(adContainer);
                    reportEvent(AdEvent.VIEW);
                    onShown();
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringTable.decode(new byte[]{}, 20), StringPool.decode(new byte[]{}, 220), e);
                    reportFailure(MimoAdError.ERROR_3001);
                }
            }
        });
    }

    /**
     * Reports a failure to the logger, the event tracker and the listener, each only where
     * available.
     */
    public final void reportFailure(MimoAdError adError) {
        String message = StringPool.decode(new byte[]{}, 215) + adError.ERROR_CODE + StringPool.decode(new byte[]{}, 174) + adError.ERROR_MSG;
        Logger.error(StringPool.decode(new byte[]{}, 106), message);
        // 广告数据可能尚未设置（参数校验失败时）
        if (adInfo != null) {
            EventTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringTable.decode(new byte[]{}, 64), StringPool.decode(new byte[]{}, 60), loadTimeMillis, StringTable.decode(new byte[]{}, 146));
        }
        // listener is assigned only after show's checks pass, so a failure from those checks
        // reaches a listener only if one was stored by an earlier show.
        if (listener != null) {
            listener.onAdLoadFailed(adError.ERROR_CODE, adError.ERROR_MSG);
        }
    }

    /**
     * onAdClick is delivered before dismiss, so the listener sees the click before onAdDismissed.
     */
    public final void handleClick() {
        Logger.debug(StringPool.decode(new byte[]{}, 62), StringPool.decode(new byte[]{}, 161));
        if (listener != null) {
            listener.onAdClick();
        }
        dismiss();
    }

    /**
     * Posted by scheduleTimeout and removed by cancelTimeout; when it fires it runs the same
     * dismiss path as a manual close.
     */
    public Runnable dismissTask = new NamedTask(StringPool.decode(new byte[]{}, 217), StringPool.decode(new byte[]{}, 127)) {
        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };

    public final void cancelTimeout() {
        SdkContext.getMainHandler().removeCallbacks(dismissTask);
    }

    /**
     * onAdDismissed fires immediately after the fade-out starts, about FADE_DURATION_MS before the
     * container is actually cleared.
     */
    public final void dismiss() {
        Logger.debug(StringPool.decode(new byte[]{}, 123), StringTable.decode(new byte[]{}, 49));
        hideWithAnimation();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * 销毁开屏广告视图，释放资源
     */
    public void destroy() {
        // Each step checks or tolerates unset state, so it can run before show has assigned the
        // container or started the pulse. Views are removed at once, without the fade used by
        // dismiss.
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        cancelTimeout();
        scheduler.cancelTask();
        if (pulseEffect != null) {
            pulseEffect.cancel();
        }
    }

    /**
     * Relies on adInfo being set, which holds because show calls this only after assigning it.
     */
    public final void onShown() {
        Logger.debug(StringPool.decode(new byte[]{}, 173), StringPool.decode(new byte[]{}, 125));
        EventTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringTable.decode(new byte[]{}, 132), StringTable.decode(new byte[]{}, 218), loadTimeMillis, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Null views are skipped so optional template elements need no separate checks.
     */
    public final void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Only CLICK events carry the layout's recorded view event info; VIEW and CLOSE are tracked
     * with the ad alone.
     */
    public final void reportEvent(AdEvent event) {
        Logger.debugAll(StringPool.decode(new byte[]{}, 73));
        if (event == AdEvent.CLICK) {
            bannerAdLoader.trackWithInfo(event, adInfo, layout.getViewEventInfo());
        } else {
            bannerAdLoader.track(event, adInfo);
        }
    }

    /**
     * A single PulseEffect is reused: a running one is cancelled before it is retargeted, and one
     * is created only on first use.
     */
    public final void startPulse(View view) {
        if (view == null) {
            return;
        }

        if (pulseEffect != null && pulseEffect.isRunning()) {
            pulseEffect.cancel();
        }

        if (pulseEffect == null) {
            pulseEffect = new PulseEffect(false);
        }

        pulseEffect.animateView(view);
        pulseEffect.start();
    }
}
