/*
 * Renders a template ad into a caller-supplied container and passes its lifecycle to a
 * TemplateAdInteractionListener. render stores the ad, container, listener and load time. On the
 * main thread it then builds a TemplateWebView, loads the ad's H5 template, attaches the view and
 * reports the show. The view reports user actions through a TemplateAdCallback from
 * createCallback, which turns privacy, permission, close and click into page launches, view
 * removal, click handling and event tracking. Every callback reads the fields that render sets, so
 * render must run first; release frees the click handler and empties the container.
 */
package app.template.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import c.a.a.a.a.c.g.TemplateWebView;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.BannerAdLoader;
import app.ad.click.ClickHandler;
import ads.shared.util.AdInfoCache;
import ads.shared.util.CurrentActivity;
import app.util.ActivityUtils;
import app.util.Logger;
import app.util.SdkContext;
import app.util.ThreadUtils;
import analytics.tracking.EventTracker;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class TemplateAdRenderer {

    /**
     * Receives the VIEW, CLOSE and CLICK events from trackEvent; the constructor also hands this
     * same instance to the click handler.
     */
    public BannerAdLoader<BaseAdInfo> eventTracker;
    public TemplateWebView templateView;
    public ClickHandler<BaseAdInfo> clickHandler;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener interactionListener;
    /**
     * Wall-clock milliseconds taken at the start of render, sent with both the show report and the
     * render error report.
     */
    public long loadTime;

    public TemplateAdRenderer() {
        Context context = SdkContext.getContext();
        // Both helpers are built once per renderer from the SDK context, so render calls reuse
        // them rather than rebuilding them.
        this.eventTracker = new BannerAdLoader<>(context, StringDecoder.decode(new byte[]{}, 105));
        this.clickHandler = new ClickHandler<>(context, this.eventTracker);
    }

    public void render(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 103), ByteStringDecoder.decode(new byte[]{}, 120));
        this.loadTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        if (adInfo != null) {
            // Stores the current foreground activity on the ad info. A null ad skips this, so it
            // can still reach the error path below.
            adInfo.setLaunchActivity(CurrentActivity.getInstance().getActivity());
        }
        this.interactionListener = listener;

        // All view work runs in this posted task, so render returns before the template loads and
        // reports failures only through the listener.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old content is cleared even when the checks below then fail, which
                    // leaves the container empty on error.
                    TemplateAdRenderer.this.container.removeAllViews();
                    templateView = new TemplateWebView(SdkContext.getContext());

                    // A null ad or an empty template ends in ERROR_3008 through reportRenderError.
                    // A thrown exception ends in ERROR_3001 and skips the error event report.
                    if (adInfo == null) {
                        Logger.error(ByteStringDecoder.decode(new byte[]{}, 105), ByteStringDecoder.decode(new byte[]{}, 190));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 217), ByteStringDecoder.decode(new byte[]{}, 245));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The callback is set before the template loads so that actions from the page
                    // can reach this renderer.
                    templateView.setTemplateUIControllerAdListener(createCallback());
                    templateView.loadTemplate(adInfo.getH5Template());
                    TemplateAdRenderer.this.container.addView(templateView);

                    // The show is reported as soon as the view is added, not when the page
                    // finishes loading.
                    showAd();
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 136), e);
                    if (interactionListener != null) {
                        interactionListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    public final void showAd() {
        Logger.error(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 95));
        trackEvent(AdEvent.VIEW);
        EventTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 203),
                ByteStringDecoder.decode(new byte[]{}, 254), loadTime, "");
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Releases the click handler and removes every child of the container; the fields set by
     * render keep their values.
     */
    public void release() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 14));
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * The anonymous callback reads adInfo, container and templateView at call time, so it acts on
     * whatever the latest render stored.
     */
    public final TemplateAdCallback createCallback() {
        return new TemplateAdCallback() {

            @Override
            public void onPrivacy() {
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebView(adInfo.getAppPermission());
            }

            @Override
            public void onClose() {
                // Removal and the CLOSE event are posted to the main thread, but onAdDismissed
                // runs on the calling thread at once. The listener may therefore hear of the
                // dismissal before the view is gone.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (interactionListener != null) {
                    interactionListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String value) {
                // The raw string from the page becomes a ClickAreaType. When canClick rejects the
                // ad and area, handleClick, the CLICK event and onAdClick are all skipped.
                ClickAreaType clickAreaType = ClickAreaType.typeOf(value);
                if (!clickHandler.canClick(adInfo, clickAreaType)) {
                    return;
                }
                clickHandler.handleClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        };
    }

    /**
     * Opens url in WebViewActivity over the activity hosting the container. It returns silently
     * for an empty url, a null container, or an activity that is not found or is gone. Any
     * exception is logged rather than thrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            // The ad is cached under its id, and that id also goes into the intent, so the
            // launched activity can look the ad up by the same key.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 136), adInfo.getId());
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 192), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 190));
            activity.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{}, 151), ByteStringDecoder.decode(new byte[]{}, 59));
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 81), ByteStringDecoder.decode(new byte[]{}, 124), e);
        }
    }

    /**
     * Only CLICK sends the template view's event info along with the ad; every other event sends
     * the ad alone.
     */
    public final void trackEvent(AdEvent event) {
        if (eventTracker == null) {
            return;
        }
        if (event == AdEvent.CLICK) {
            eventTracker.trackWithInfo(event,adInfo, templateView.getViewEventInfo());
        } else {
            eventTracker.track(event, adInfo);
        }
    }

    /**
     * Joins the error code and message into one log line. The ad event report is sent only when an
     * ad is present, but the listener hears of the failure either way.
     */
    public final void reportRenderError(MimoAdError adError) {
        String errorMsg = ByteStringDecoder.decode(new byte[]{}, 183) + adError.ERROR_CODE
                + StringDecoder.decode(new byte[]{}, 83) + adError.ERROR_MSG;
        Logger.error(StringDecoder.decode(new byte[]{}, 68), errorMsg);
        if (adInfo != null) {
            EventTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 132),
                    StringDecoder.decode(new byte[]{}, 232), loadTime, StringDecoder.decode(new byte[]{}, 134));
        }
        if (interactionListener != null) {
            interactionListener.onAdRenderFailed(adError.ERROR_CODE, adError.ERROR_MSG);
        }
    }

    public interface TemplateAdCallback {
        void onPrivacy();

        void onPermission();

        void onClose();

        void onClick(String value);
    }
}
