/*
 * Builds a feed ad view around a video player, forwards the player's events to a caller-supplied
 * listener, reports view, click, show and close events, and ties playback and cleanup to the host
 * activity. getAdView inflates the layout and binds the ad info to the video view. showAd then
 * stores the activity, container and listener, registers lifecycle callbacks, and posts an
 * exposure tracker whose show callback runs reportShow. Closing, or destroying an activity of the
 * same class as the one given to showAd, ends in destroy, which releases the click handler,
 * cancels the posted tracker and unregisters the callbacks. A render failure in getAdView before
 * the first showAd reaches no listener, because only showAd sets interactionListener.
 */
package app.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.analytics.BannerAdLoader;
import app.ad.click.ClickHandler;
import ads.overlay.AdExposureTracker;
import ads.shared.util.CurrentActivity;
import app.util.Logger;
import app.util.ResourceLookup;
import app.util.SdkContext;
import app.util.ViewUtils;
import analytics.tracking.EventTracker;

/**
 * Feed Ad 的广告渲染器。
 *
 * 核心流程：
 * 1) getAdView(info) 填充广告 View（创建视频组件）
 * 2) showAd(...) 注册生命周期 + 曝光上报 + FeedInteractionListener
 */
public class AdRenderer {

    /**
     * Set by showAd and cleared by destroy; registerLifecycle reads its class name, so showAd must
     * assign it before registering.
     */
    public Activity activity;
    public BaseAdInfo adInfo;
    public FeedAd.FeedInteractionListener interactionListener;

    public ViewGroup container;
    public ClickHandler<BaseAdInfo> clickHandler;
    public EventRecordFrameLayout eventLayout;
    public BannerAdLoader<BaseAdInfo> adLoader;

    public View adView;
    public FeedVideoView videoView;

    public AdExposureTracker exposureTracker;
    /**
     * Set to true before registration is attempted and never cleared here, so callbacks are
     * registered at most once per instance, even after unregisterLifecycle.
     */
    public boolean lifecycleRegistered = false;

    /**
     * Starts muted; initViews applies this to each new video view, so a setVideoMute call made
     * before getAdView still takes effect.
     */
    public boolean videoMuted = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Main-thread handler on which the exposure tracker is posted, and from which destroy removes
     * it.
     */
    public Handler mainHandler;

    public AdRenderer() {
        Context context = SdkContext.getContext();
        // The click handler below shares this loader, so clicks and tracked events go through the
        // same loader instance.
        adLoader = new BannerAdLoader<>(context,
                app.strings.II11I1I.II11I1I(new byte[]{}, 153));
        clickHandler = new ClickHandler<>(context, adLoader);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public View getAdView(BaseAdInfo info) {
        // A null info reports a render failure and returns null without touching the current
        // adView.
        if (info == null) {
            Logger.error(app.strings.II11I1I.II11I1I(new byte[]{}, 124),
                    app.strings.iiIII_2.II11I1I(new byte[]{}, 212));
            notifyRenderFail();
            return null;
        }
        try {
            this.adInfo = info;
            // Stores on the ad info the activity that CurrentActivity reports at render time.
            this.adInfo.setLaunchActivity(CurrentActivity.getInstance().getActivity());

            initViews();

            // VIEW is not CLICK, so this goes through adLoader.track and does not need
            // eventLayout's recorded touch data.
            reportAdEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.errorWithThrowable(app.strings.II11I1I.II11I1I(new byte[]{}, 20),
                    app.strings.iiIII_2.II11I1I(new byte[]{}, 190), e);
            // After a failure, the method still returns whatever adView holds, which may be a view
            // set before the exception or left from an earlier call.
            notifyRenderFail();
        }

        return adView;
    }

    public void showAd(Activity activity, ViewGroup container, BaseAdInfo info,
                       FeedAd.FeedInteractionListener feedInteractionListener) {
        Logger.debugAll(app.strings.iiIII_2.II11I1I(new byte[]{}, 48),
                app.strings.iiIII_2.II11I1I(new byte[]{}, 84),
                info == null ? "" : info.getUpId());

        // Fields are assigned before registerLifecycle because it reads adInfo and activity.
        this.adInfo = info;
        this.activity = activity;
        this.container = container;
        this.interactionListener = feedInteractionListener;

        registerLifecycle();

        // The tracker watches the container and calls onAdShow once it judges the ad shown, which
        // leads to reportShow.
        exposureTracker = new AdExposureTracker(mainHandler, container,
                new AdExposureTracker.AdShowListener() {
                    @Override
                    public void onAdShow() {
                        reportShow();
                    }
                });
        mainHandler.removeCallbacks(exposureTracker);
        mainHandler.post(exposureTracker);
    }

    public void unregisterLifecycle() {
        Application application = SdkContext.getApplication();
        // Without an application, the callbacks stay registered and the field keeps its value.
        if (application == null) {
            Logger.error(app.strings.II11I1I.II11I1I(new byte[]{}, 191),
                    app.strings.iiIII_2.II11I1I(new byte[]{}, 132));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the field means a later registration builds fresh callbacks instead of
            // reusing these.
            lifecycleCallbacks = null;
        }
    }

    public final void initViews() {
        adView = ViewUtils.inflateView(SdkContext.getContext(),
                ResourceLookup.getLayoutId(app.strings.iiIII_2.II11I1I(new byte[]{}, 35)));

        // The casts and the calls that follow assume the layout holds views of these types; a
        // missing or mismatched view throws, which getAdView catches as a render failure.
        eventLayout = (EventRecordFrameLayout) ViewUtils.findChildView(adView,
                ResourceLookup.getViewId(app.strings.iiIII_2.II11I1I(new byte[]{}, 34)));

        videoView = (FeedVideoView) ViewUtils.findChildView(adView,
                ResourceLookup.getViewId(app.strings.iiIII_2.II11I1I(new byte[]{}, 109)));

        // Mute is applied before bindAd, so the stored setting is in place when the ad is bound.
        videoView.setVideoMute(videoMuted);
        videoView.bindAd(adInfo);
        videoView.setInteractionListener(new FeedVideoView.InteractionListener() {
            @Override
            public void onCloseClick() {
                close();
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onAdClick(View view) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
                // Clicks in areas the handler rejects are dropped with no event report and no
                // listener call.
                if (!clickHandler.canHandleClick(adInfo, clickAreaType)) {
                    return;
                }
                Logger.debug(app.strings.II11I1I.II11I1I(new byte[]{}, 224),
                        app.strings.iiIII_2.II11I1I(new byte[]{}, 78));
                clickHandler.handleClick(adInfo, clickAreaType);
                // Reported after handleClick, as CLICK, which attaches eventLayout's recorded view
                // event info.
                reportAdEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public final void reportAdEvent(AdEvent event) {
        Logger.debugAll(app.strings.iiIII_2.II11I1I(new byte[]{}, 52), new Object[]{});
        if (event == AdEvent.CLICK) {
            // Only clicks read eventLayout, so a CLICK before initViews has run would fail here;
            // other events use only adInfo.
            adLoader.trackWithInfo(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            adLoader.track(event, adInfo);
        }
    }

    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // Callbacks are registered only for video ads or a null info. For a non-video ad nothing
        // is registered and the flag stays false, so that ad is not destroyed automatically when
        // its activity is destroyed.
        if (adInfo == null || adInfo.isVideoAd()) {
            lifecycleRegistered = true;

            Application application = SdkContext.getApplication();
            if (application == null) {
                Logger.error(app.strings.iiIII_2.II11I1I(new byte[]{}, 105),
                        app.strings.II11I1I.II11I1I(new byte[]{}, 168));
                return;
            }

            // Callbacks match on canonical class name, not on the instance, so any activity of the
            // same class triggers resume, pause or destroy handling.
            final String activityName = activity.getClass().getCanonicalName();
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd()) {
                            if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                                videoView.resumeVideo();
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd()) {
                            if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                                videoView.pauseVideo();
                            }
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destruction is handled for every ad type, unlike resume and pause, which
                        // act only on video ads.
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            destroy();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Order: the listener hears the close first, then the container is emptied, CLOSE is reported,
     * and destroy releases the remaining resources.
     */
    public final void close() {
        Logger.debug(app.strings.iiIII_2.II11I1I(new byte[]{}, 180),
                app.strings.II11I1I.II11I1I(new byte[]{}, 194));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        reportAdEvent(AdEvent.CLOSE);
        destroy();
    }

    public final void reportShow() {
        Logger.debug(app.strings.II11I1I.II11I1I(new byte[]{}, 196),
                app.strings.II11I1I.II11I1I(new byte[]{}, 16));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // Requires a non-null adInfo; showAd does not check for one before the tracker can call
        // this.
        String upId = adInfo.getUpId();
        BaseAdInfo info = adInfo;
        long currentTimeMillis = System.currentTimeMillis();
        // Sends a show event stamped with the current wall-clock time and an empty final argument.
        EventTracker.reportAdEvent(upId, info,
                app.strings.iiIII_2.II11I1I(new byte[]{}, 42),
                app.strings.II11I1I.II11I1I(new byte[]{}, 125), currentTimeMillis, "");
    }

    public final void notifyRenderFail() {
        Logger.error(app.strings.iiIII_2.II11I1I(new byte[]{}, 153),
                app.strings.iiIII_2.II11I1I(new byte[]{}, 21));
        if (interactionListener != null) {
            // Every render failure is reported with the same fixed error code and message,
            // whatever the cause.
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE,
                    MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /** Resumes the ad's video when its window shows and pauses it when the window hides. */
    public void setVisible(boolean visible) {
        if (videoView != null) {
            if (visible) {
                videoView.resumeVideo();
            } else {
                videoView.pauseVideo();
            }
        }
    }

    public void setVideoMute(boolean mute) {
        if (videoView != null) {
            videoView.setVideoMute(mute);
        }
        // The value is stored even without a video view, so a later initViews applies it.
        videoMuted = mute;
    }

    /**
     * Leaves adView, videoView, adInfo and the container untouched; only close removes the views
     * from the container.
     */
    public void destroy() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (exposureTracker != null) {
            mainHandler.removeCallbacks(exposureTracker);
        }
        unregisterLifecycle();
        activity = null;
    }
}
