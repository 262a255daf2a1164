/*
 * Wires an ad's container and child views to touch, click and exposure handling, then reports each
 * display, close and click with timing and visibility figures. The constructor stores the views in
 * a WeakViewCache and estimates visibility. Only when a listener is given does it go on to install
 * touch recorders, an exposure tracker on the container, deep-link click handlers on image views,
 * and either splash binding or plain click handlers on click views. Every touch feeds one lazily
 * created ReplacementSource, which fills placeholders in click URLs and click tracking URLs. Close
 * and click paths go through handleViewAction, guarded by clickHandled, and exposure callbacks
 * reach the report methods through dispatchResult.
 */
package ad.view.loader;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ads.sdk.core.nativead.api.AdEventListener;
import app.ads.sdk.core.nativead.api.AdInfo;
import app.ads.sdk.core.nativead.api.AdView;
import app.config3.ConfigLoader;
import jad.sdk.core.config.SdkConfig;
import app.exposure.ExposureTracker;
import jad.sdk.core.model.AdFlags;
import jad.sdk.core.model.AdItem;
import jad.sdk.core.model.JadResponse;
import app.analytics.data.ErrorReporter;
import app.analytics.data.EventReporter;
import app.metrics.AdResponse;
import ad.loader.AdSizeFactory;
import ad.nativeslot.NativeSlot;
import jad.sdk.core.macro.ReplacementSource;
import app.location.util.AppContext;
import device.info.FileUtil;
import app.location.util.LinkUtils;
import app.location.util.LogUtil;

import java.util.List;

public class AdViewLoader {
    /**
     * Cleared by release; click handlers and getters check it for null and then return early or
     * return default values.
     */
    public AdInfo adInfo;
    public WeakViewCache viewHolder;
    public AdEventListener listener;
    /**
     * Reset whenever a click or close is handled, so exposure tracking does not keep running after
     * the user has acted on the ad.
     */
    public final ExposureTracker timer;
    /**
     * Set by handleViewAction so a close or click is reported only once. It is cleared again when
     * attachView binds the tracker or when the container is reattached to a window.
     */
    public boolean clickHandled = false;
    public ReplacementSource touchTracker;
    /**
     * Code 5 means the measured click views cover less than the slot's area and 4 means they cover
     * all of it; 0 is used when nothing was measured.
     */
    public int visibilityCode = 0, visibilityPercent = 0;
    /**
     * clickIndex stays -1 unless the deep-link handler ran: it becomes 1 when the deep link opened
     * and 0 when the fallback link was used. It is sent with click reports. visibleArea is a
     * running pixel sum that is never reset.
     */
    public int clickIndex = -1, visibleArea = 0;

    public AdViewLoader(AdFlags apc, final ViewGroup container,
                        List<View> imageViews, List<View> clickViews,
                        AdEventListener listener, AdInfo adInfo) {
        this.timer = new ExposureTracker();
        viewHolder = new WeakViewCache();
        // Must run before computeVisibleArea, which reads the container and click views back from
        // the cache.
        this.viewHolder.bind(container, imageViews, clickViews);
        this.listener = listener;
        this.adInfo = adInfo;
        this.computeVisibleArea();
        // With no listener, no touch, click or exposure handling is installed; only the visibility
        // estimate is made.
        if (this.listener != null) {
            trackGroupTouch(container);
            attachView(apc, container, clickViews);
            // Touch recording and exposure tracking are already in place at this point, but click
            // handlers are skipped.
            if (this.adInfo == null) {
                return;
            }
            // For interstitials, a deep-link click also counts as a close.
            if (this.adInfo.getAdType() == SdkConfig.AdType.INTERSTITIAL.getValue()) {
                bindDeepLinkClicks(imageViews, adInfo != null ? adInfo.getItems() : null, true);
            } else {
                bindDeepLinkClicks(imageViews, adInfo != null ? adInfo.getItems() : null, false);
            }
            // A view that appears in both image and click lists keeps only the listener set last,
            // because an Android view holds a single OnClickListener. For such views, the
            // click-view binding wins.
            if (this.adInfo.getAdType() == SdkConfig.AdType.SPLASH.getValue()) {
                bindSplashViews(clickViews);
            } else {
                bindClickListeners(clickViews);
            }
        }
    }

    /**
     * For splash ads, each click view posts a runnable so that it reads measured sizes after
     * layout; the fields are therefore updated asynchronously. Example: a 300x250 dp slot at
     * density 2 gives 600x500 = 300000 px. One 600x400 view adds 240000, which gives percent 80
     * and code 5. A second 600x100 view brings the sum to 300000, which gives 100 and code 4.
     */
    public final void computeVisibleArea() {
        try {
            if (this.viewHolder == null) {
                this.visibilityCode = 0;
                this.visibilityPercent = 0;
                return;
            }
            final ViewGroup container = this.viewHolder.getContainer();
            final List<View> clickViews = this.viewHolder.getClickViews();
            if (null == container) {
                this.visibilityCode = 0;
                this.visibilityPercent = 0;
                return;
            }
            if (clickViews == null || clickViews.size() == 0) {
                this.visibilityCode = 0;
                this.visibilityPercent = 0;
                return;
            }
            // Only splash ads measure their views; other types count as fully visible.
            if (this.adInfo != null && this.adInfo.getAdType() != SdkConfig.AdType.SPLASH.getValue()) {
                this.visibilityCode = 0;
                this.visibilityPercent = 100;
                return;
            }
            for (View view : clickViews) {
                if (view == null) {
                    continue;
                }
                view.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (adInfo == null || adInfo.getNativeSlot() == null) {
                                    return;
                                }
                                if (view == null) {
                                    return;
                                }
                                // The slot's dp size is converted to pixels so it can be compared
                                // with the views' measured pixel sizes.
                                final int SHOW_AREA = (int) ((float) FileUtil.dpToPx(AppContext.getContext(), adInfo.getNativeSlot().getWidth())
                                        * FileUtil.dpToPx(AppContext.getContext(), adInfo.getNativeSlot().getHeight()));
                                final int viewWidth = view.getMeasuredWidth();
                                final int viewHeight = view.getMeasuredHeight();
                                visibleArea += viewWidth * viewHeight;
                                // A zero slot area would make the division below fail, so the
                                // fields are zeroed instead.
                                if (SHOW_AREA > 0) {
                                    // Integer division truncates. For example, 299999 * 100 /
                                    // 300000 gives 99, not 100.
                                    visibilityPercent = visibleArea * 100 / SHOW_AREA;
                                    if (visibleArea < SHOW_AREA) {
                                        visibilityCode = 5;
                                    } else {
                                        visibilityCode = 4;
                                    }
                                } else {
                                    visibilityCode = 0;
                                    visibilityPercent = 0;
                                }
                            }
                        });
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    /**
     * Records touches anywhere on the container, not only on the individual views.
     */
    public final void trackGroupTouch(ViewGroup container) {
        attachTouchTracker(container);
    }

    /**
     * Only the first ad item's links are used. When the interaction type is "1", a click tries the
     * deep link first, provided the slot supports it, and falls back to the direct link. For any
     * other type, no link is opened, but the click is still reported.
     */
    public final void bindDeepLinkClicks(List<View> imageViews, List<AdItem> adItems, final boolean isInterstitial) {
        if (adItems == null || adItems.isEmpty()) {
            return;
        }
        AdItem adItem = adItems.get(0);
        if (adItem == null) {
            return;
        }
        final String deepLinkClickUrl = adItem.getDeepLink();
        final String directAppUrl = adItem.getFallbackLink();
        final String isDeepLink = adItem.getInteractionType();
        try {
            for (final View view : imageViews) {
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adInfo == null) {
                            return;
                        }
                        // Without a context no link can be opened, but the click below is still
                        // reported.
                        if (adInfo.getContext() != null && "1".equals(isDeepLink)) {
                            if (!TextUtils.isEmpty(deepLinkClickUrl) && isAdEnabled()) {
                                // Placeholders in both URLs are filled from the touches recorded
                                // so far, so the URLs are built at click time.
                                String realDeepLinkClickUrl = LinkUtils.replaceSdkCode(deepLinkClickUrl, getTouchTracker());
                                String realDirectAppUrl = LinkUtils.replaceSdkCode(directAppUrl, getTouchTracker());
                                // Set before opening the link so that, if it succeeds, the later
                                // click report carries 1.
                                clickIndex = 1;
                                boolean success = LinkUtils.openUrl(adInfo.getContext(), realDeepLinkClickUrl);
                                if (!success) {
                                    clickIndex = 0;
                                    LinkUtils.openLinkSafely(adInfo.getContext(), realDirectAppUrl);
                                }
                            } else {
                                clickIndex = 0;
                                String realDirectAppUrl = LinkUtils.replaceSdkCode(directAppUrl, getTouchTracker());
                                LinkUtils.openLinkSafely(adInfo.getContext(), realDirectAppUrl);
                            }
                        }
                        // Runs on every click, whatever the link outcome; it is not guarded by
                        // clickHandled.
                        onAdClicked(view);
                        if (isInterstitial) {
                            // Reports a close after the click, unless a close or click was already
                            // handled.
                            handleViewAction(null, false);
                        }
                    }
                });
                attachTouchTracker(view);
            }
        } catch (Exception e) {
            LogUtil.logError("[click] " + e.getMessage());
        }
    }

    /**
     * Gates the deep-link attempt. It returns false when there is no slot.
     */
    public final boolean isAdEnabled() {
        if (getAdTiming() != null) {
            return getAdTiming().isSupportDeepLink();
        } else {
            return false;
        }
    }

    public final AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Slot settings for this ad: size, skip time, placement id and the load/show/click timestamps
     * used in reports.
     */
    public final NativeSlot getAdTiming() {
        if (getAdInfo() != null) {
            return getAdInfo().getNativeSlot();
        }
        return null;
    }

    /**
     * Returns UNKNOWN after release, or whenever no ad info was given.
     */
    public final SdkConfig.AdType getAdType() {
        if (getAdInfo() != null) {
            return SdkConfig.toAdType(getAdInfo().getAdType());
        } else {
            return SdkConfig.AdType.UNKNOWN;
        }
    }

    /**
     * Fields are filled crosswise: width takes the slot's height and height takes its width. The
     * report methods then pass (height, width) to AdSizeFactory.create, which therefore receives
     * the slot's width first.
     */
    public final ViewSize getViewSize() {
        ViewSize viewSize = new ViewSize();
        NativeSlot adTiming = getAdTiming();
        if (adTiming != null) {
            viewSize.width = adTiming.getHeight();
            viewSize.height = adTiming.getWidth();
        }
        return viewSize;
    }

    /**
     * Returns an empty string when there is no ad info.
     */
    public final String getAdId() {
        if (getAdInfo() != null) {
            return getAdInfo().getAdId();
        } else {
            return "";
        }
    }

    /**
     * Returns the slot's placement id, used both as the report token and as the key for
     * ConfigLoader.getAdState.
     */
    public final String getAdToken() {
        if (getAdTiming() != null) {
            return getAdTiming().getPlacementId();
        } else {
            return null;
        }
    }

    public final List<AdItem> getAdItems() {
        if (getAdInfo() != null) {
            return getAdInfo().getItems();
        } else {
            return null;
        }
    }

    /**
     * Returns null when there are no items; that value is then passed on to the tracking URL
     * lookups.
     */
    public final AdItem getFirstAdItem() {
        if (getAdItems() != null && !getAdItems().isEmpty()) {
            return getAdItems().get(0);
        }
        return null;
    }

    /**
     * Exposure tracking URLs, taken as they stand.
     */
    public final String[] getTrackingUrls(AdItem adItem) {
        return JadResponse.toStringArray(adItem);
    }

    /**
     * Click tracking URLs, with placeholders filled from the recorded touches.
     */
    public final String[] getTrackingUrlsFor(AdItem adItem, ReplacementSource touchTracker) {
        return JadResponse.filterStringArray(adItem, touchTracker);
    }

    /**
     * Sets up a new binder with the slot's skip time. If the listener is itself an AdView, the
     * binder's close callback routes through handleViewAction as a close. Each non-null view
     * records touches and is registered as clickable. AdView children get the binder's own click
     * and close callback, while other views get a plain listener that reports through
     * handleViewAction and then the binder.
     */
    public final void bindSplashViews(List<View> views) {
        if (adInfo == null) {
            return;
        }
        final AdViewBinder binder = new AdViewBinder(adInfo);
        if (adInfo.getNativeSlot() != null) {
            binder.setSkipTime(adInfo.getNativeSlot().getSkipTime());
        }
        if (listener != null && listener instanceof AdView) {
            binder.bindAdView((AdView) listener);
            binder.setCloseListener(new AdViewBinder.CloseListener() {
                @Override
                public void onClose(View view) {
                    handleViewAction(view, false);
                }
            });
        }
        // The binder's listener wiring above still takes effect when there are no views.
        if (views == null || views.isEmpty()) {
            return;
        }
        for (final View view : views) {
            if (view == null) {
                continue;
            }
            attachTouchTracker(view);
            binder.addClickableView(view);
            if (view instanceof AdView) {
                binder.attachAdView((AdView) view);
                binder.bindClickListener(view, new AdViewBinder.ClickCallback() {
                    @Override
                    public void onClose(View v) {
                        handleViewAction(v, false);
                    }

                    @Override
                    public void onClick(View v) {
                        handleViewAction(v, true);
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guarded click report comes first; binder.reportClick runs on every
                        // click, even after clickHandled is set.
                        handleViewAction(v, true);
                        binder.reportClick();
                    }
                });
            }
        }
    }

    /**
     * Each non-null view reports a click through handleViewAction, so only the first click or
     * close is reported.
     */
    public final void bindClickListeners(List<View> clickViews) {
        if (clickViews == null || clickViews.isEmpty()) {
            return;
        }
        for (final View view : clickViews) {
            if (view == null) {
                continue;
            }
            try {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleViewAction(v, true);
                    }
                });
            } catch (Exception e) {
                LogUtil.logError("[click] " + e.getMessage());
            }
            // Runs even if setting the click listener threw, so touches are still recorded.
            attachTouchTracker(view);
        }
    }

    /**
     * The tracker is fetched once and captured, so every view reports into the same instance.
     */
    public final void attachTouchTracker(View view) {
        if (view != null) {
            final ReplacementSource tracker = getTouchTracker();
            // Ensures that views with no click handler of their own still receive the full touch
            // sequence.
            view.setClickable(true);
            // Touches are recorded so click URLs can be filled in later.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tracker.onTouch(event);
                    // Returning false leaves the event unconsumed, so click listeners on the view
                    // still fire.
                    return false;
                }
            });
        }
    }

    /**
     * If the container is already on screen, the exposure tracker is bound now. Otherwise, an
     * AttachStateListener receives this loader, the flags and the container to act once attachment
     * happens.
     */
    public final void attachView(AdFlags apc, final ViewGroup container,
                            List<View> clickViews) {
        if (container == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            if (this.adInfo == null || this.timer == null) {
                return;
            }
            clickHandled = false;
            // Exposure callbacks map to report sources. A counted exposure reports success with
            // the exposure count. Visible reports failure with source 0, and shown reports failure
            // with source 3.
            this.timer.bind(apc,
                    adInfo.getAdType(),
                    container,
                    new ExposureTracker.ExposureListener() {
                        @Override
                        public void onExposure(final long realExposureTime,
                                              final AdResponse adResponse,
                                              final int exposeCount) {
                            dispatchResult(container, true, adResponse, exposeCount);
                        }

                        @Override
                        public void onViewVisible(final AdResponse adResponse) {
                            dispatchResult(container, false, adResponse, 0);
                        }

                        @Override
                        public void onViewShown(final AdResponse adResponse) {
                            dispatchResult(container, false, adResponse, 3);
                        }
                    });
            // A detach counts as a close, and a reattach clears clickHandled so that one more
            // close or click can be reported.
            container.addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            clickHandled = false;
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            handleViewAction(v, false);
                        }
                    });
        } else {
            container.addOnAttachStateChangeListener(new AttachStateListener(this, apc, container));
        }
    }

    /**
     * Created on first use so that all views and URL substitutions share one touch record.
     */
    public final ReplacementSource getTouchTracker() {
        if (this.touchTracker == null) {
            this.touchTracker = new ReplacementSource();
        }
        return touchTracker;
    }

    /**
     * Acts only on the first click or close since the last attach. It resets the timer, reports
     * the event, then notifies the listener; with a null view, onClose receives null.
     */
    public final void handleViewAction(View view, boolean isClick) {
        if (clickHandled) {
            return;
        }
        if (this.timer != null) {
            this.timer.reset();
        }
        this.clickHandled = true;
        if (isClick) {
            reportClick();
        } else {
            reportClose();
        }
        if (this.listener != null) {
            if (isClick) {
                this.listener.onClick(adInfo, view);
            } else {
                this.listener.onClose(adInfo, view);
            }
        }
    }

    /**
     * Unlike handleViewAction, this path has no once-only guard, so every deep-link click notifies
     * the listener and is reported.
     */
    public final void onAdClicked(View view) {
        if (this.listener != null) {
            this.listener.onClick(adInfo, view);
        }
        if (this.timer != null) {
            this.timer.reset();
        }
        reportClick();
    }

    /**
     * A visible result reports success and then notifies onShow; any other result only reports
     * failure, with no listener call.
     */
    public final void dispatchResult(ViewGroup container, boolean visible,
                                AdResponse adResponse,
                                int source) {
        if (visible) {
            reportLoadSuccess(adResponse, source);
            if (this.listener != null) {
                this.listener.onShow(adInfo);
            }
        } else {
            reportLoadFailed(adResponse, source);
        }
    }

    /**
     * Stamps the slot's init time with now and measures from load and load-success times. Example:
     * load at 1000 ms, success at 1500 ms and now 4000 ms give 3000 and 2500. adResponse must be
     * non-null because its id is read. Exposure tracking URLs are uploaded afterwards.
     */
    public void reportLoadSuccess(AdResponse adResponse,
                                   final int exposureSource) {
        final String adId = getAdId();
        final String adToken = getAdToken();
        final SdkConfig.AdType adType = getAdType();
        final int width = (int) getViewSize().width;
        final int height = (int) getViewSize().height;
        long btrt = 0, rsrt = 0;
        NativeSlot adTiming = getAdTiming();
        if (adTiming != null) {
            adTiming.setInitTime(System.currentTimeMillis());
            btrt = adTiming.getInitTime() - adTiming.getLoadTime();
            rsrt = adTiming.getInitTime() - adTiming.getLoadSucTime();
        }
        final long buttonRenderTime = btrt, renderTime = rsrt;
        final int reportSource = 2;
        ErrorReporter.report(adId, adToken,
                SdkConfig.AdNetwork.AN,
                adType,
                AdSizeFactory.create(adType, adToken, height, width),
                ConfigLoader.getAdState(adToken), reportSource,
                exposureSource,
                buttonRenderTime,
                renderTime,
                visibilityCode,
                visibilityPercent, adResponse.getId());
        EventReporter.obtainInstance().uploadFiles(getTrackingUrls(getFirstAdItem()));
    }

    /**
     * Same report as success, but it stamps show time instead of init time and uploads no tracking
     * URLs.
     */
    public void reportLoadFailed(AdResponse adResponse, final int exposureSource) {
        final String adId = getAdId();
        final String adToken = getAdToken();
        final SdkConfig.AdType adType = getAdType();
        final int width = (int) getViewSize().width;
        final int height = (int) getViewSize().height;
        long btrt = 0, rsrt = 0;
        NativeSlot adTiming = getAdTiming();
        if (adTiming != null) {
            adTiming.setShowTime(System.currentTimeMillis());
            btrt = adTiming.getShowTime() - adTiming.getLoadTime();
            rsrt = adTiming.getShowTime() - adTiming.getLoadSucTime();
        }
        final long buttonRenderTime = btrt, renderTime = rsrt;
        final int reportSource = 2;
        ErrorReporter.report(adId, adToken,
                SdkConfig.AdNetwork.AN,
                adType,
                AdSizeFactory.create(adType, adToken, height, width),
                ConfigLoader.getAdState(adToken), reportSource,
                exposureSource,
                buttonRenderTime,
                renderTime,
                visibilityCode,
                visibilityPercent, adResponse.getId());
    }

    /**
     * Stamps the slot's click time and adds a third duration, measured from show time. The click
     * source is fixed at -1 for closes.
     */
    public void reportClose() {
        final String adId = getAdId();
        final String adToken = getAdToken();
        final SdkConfig.AdType adType = getAdType();
        final int width = (int) getViewSize().width;
        final int height = (int) getViewSize().height;
        long btrt = 0, rsrt = 0, armcct = 0;
        NativeSlot adTiming = getAdTiming();
        if (adTiming != null) {
            adTiming.setClickTime(System.currentTimeMillis());
            btrt = adTiming.getClickTime() - adTiming.getLoadTime();
            rsrt = adTiming.getClickTime() - adTiming.getLoadSucTime();
            armcct = adTiming.getClickTime() - adTiming.getShowTime();
        }
        final long buttonRenderTime = btrt, renderTime = rsrt, rgst = armcct;
        final SdkConfig.AdAction action = SdkConfig.AdAction.CLOSE;
        final int reportSource = 2;
        final int clickSource = -1;
        ErrorReporter.reportEvent(adId, adToken,
                SdkConfig.AdNetwork.AN,
                adType, AdSizeFactory.create(adType, adToken, height, width), action,
                ConfigLoader.getAdState(adToken), reportSource, clickSource,
                buttonRenderTime,
                renderTime,
                rgst,
                visibilityCode,
                visibilityPercent);
    }

    /**
     * Sends clickIndex as the click source, then uploads click tracking URLs built from the
     * recorded touches. Each call overwrites the slot's click time.
     */
    public void reportClick() {
        final String adId = getAdId();
        final String adToken = getAdToken();
        final SdkConfig.AdType adType = getAdType();
        final int width = (int) getViewSize().width;
        final int height = (int) getViewSize().height;
        long btrt = 0, rsrt = 0, armcct = 0;
        NativeSlot adTiming = getAdTiming();
        if (adTiming != null) {
            adTiming.setClickTime(System.currentTimeMillis());
            btrt = adTiming.getClickTime() - adTiming.getLoadTime();
            rsrt = adTiming.getClickTime() - adTiming.getLoadSucTime();
            armcct = adTiming.getClickTime() - adTiming.getShowTime();
        }
        final long buttonRenderTime = btrt, renderTime = rsrt, rgst = armcct;
        ErrorReporter.reportEvent(adId, adToken,
                SdkConfig.AdNetwork.AN,
                adType, AdSizeFactory.create(adType, adToken, height, width), SdkConfig.AdAction.AD,
                ConfigLoader.getAdState(adToken), 2, clickIndex,
                buttonRenderTime,
                renderTime,
                rgst,
                visibilityCode,
                visibilityPercent);
        EventReporter.obtainInstance().uploadFiles(getTrackingUrlsFor(getFirstAdItem(), getTouchTracker()));
    }

    /**
     * Handlers already installed stay attached. Afterwards they see a null adInfo and listener:
     * getters return defaults and listener callbacks are skipped. The exposure tracker is not
     * unbound here.
     */
    public void release() {
        this.listener = null;
        this.adInfo = null;
        this.viewHolder = null;
    }

    /**
     * Holds a size in floats; the report methods truncate it to ints.
     */
    public static class ViewSize {
        public float width;
        public float height;
    }
}
