/*
 * Drives one banner ad from request to display: loadAd sends a request through the shared loader,
 * the first returned ad's image is fetched into the disk cache on a pool thread, and success or
 * failure is posted to the load listener on the main thread. show then hands the current ad to one
 * of two renderers, chosen by the ad's template type, and wraps the caller's interaction listener
 * in InteractionRelay. Each impression reported through the relay arms RefreshTask on the main
 * handler, which requests a new ad while the banner is visible and counts down the remaining
 * refreshes. A refreshed ad is rendered in place and becomes currentAd only after it renders,
 * while activity lifecycle callbacks pause, resume and tear down this cycle for the hosting
 * activity.
 */
package ad.banner.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.analytics.BannerAdLoader;
import app.cache.disk.CacheLoader;
import app.cache.disk.CacheManager;
import model.error.AdError;
import app.util.Logger;
import app.util.ResolutionUtils;
import app.util.SdkContext;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.util.ViewUtils;
import ad.request.AdResponseListener;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import net.zendezo.info.DownloadInfo;
import net.rentarex.loader.DefaultLoader;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Orchestrates ad request, image preloading and rendering, refresh scheduling,
 * activity lifecycle hooks and interaction forwarding. The static path delegates
 * rendering to {@link ViewRenderer}; the template path delegates to
 * {@link TemplateRenderer}.
 */
public class BannerAdController {

    public Activity activity;
    public ViewGroup container;
    /**
     * Refreshes still allowed; seeded from the first shown ad's circulation maximum and
     * decremented only when a refresh request is actually sent.
     */
    public int remainingRefreshes;

    /**
     * Ad that show renders and whose template type picks the renderer; set on initial load and
     * replaced by nextAd after a refreshed ad renders.
     */
    public BaseAdInfo currentAd;
    /**
     * Ad most recently handed to a renderer by a refresh; it is promoted to currentAd in
     * onRenderSuccess.
     */
    public BaseAdInfo nextAd;

    public BannerAdLoader<BaseAdInfo> adLoader;
    public ViewRenderer viewRenderer;
    public TemplateRenderer templateRenderer;

    public CacheLoader cacheLoader;
    /**
     * Pending cache callback for the initial load, kept so destroy can detach it; set back to null
     * once it fires for its own URL.
     */
    public ImageCallback imageCallback;

    public String unitId;
    /**
     * False while the hosting activity is paused; RefreshTask reposts itself only while this is
     * true.
     */
    public boolean resumed = true;
    /**
     * Separates the first onAdShow, which seeds both the refresh count and the delay, from later
     * ones, which only update the delay.
     */
    public boolean firstImpression = true;
    /**
     * Passed to Handler.postDelayed, so it is read as milliseconds; zero or less disables
     * refreshing.
     */
    public long refreshDelay;

    /**
     * Guards against registering the lifecycle callbacks again on repeated show calls.
     */
    public boolean lifecycleRegistered = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public BannerAd.BannerLoadListener loadListener;
    public InteractionRelay interactionListener;

    public Handler mainHandler;
    public RefreshTask refreshTask;

    /**
     * Every collaborator comes from SdkContext or CacheManager, so the SDK context has to be set
     * up before a controller is built; both renderers share the same loader instance.
     */
    public BannerAdController() {
        Context ctx = SdkContext.getContext();
        this.adLoader = new BannerAdLoader<>(ctx, StringDecoder2.decode(new byte[]{}, 210));
        this.viewRenderer = new ViewRenderer(ctx, adLoader);
        this.templateRenderer = new TemplateRenderer(ctx, adLoader);
        this.cacheLoader = CacheManager.getInstance();
        this.mainHandler = SdkContext.getMainHandler();
        this.refreshTask = new RefreshTask();
    }

    /**
     * Initial load: stores the listener and unit id for later refresh requests, then submits a
     * request whose failure goes straight to notifyLoadFailed and whose ads go to handleAdList.
     */
    public void loadAd(String unitId, BannerAd.BannerLoadListener loadListener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 76));
        this.loadListener = loadListener;
        this.unitId = unitId;

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        downloadInfo.url = this.unitId;
        downloadInfo.filePath = String.valueOf(0);
        downloadInfo.task = new AdResponseListener() {

            @Override
            public void onPrepared(AdError error) {
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleAdList(ads);
            }
        };
        DefaultLoader.getInstance().load(downloadInfo);
    }

    /**
     * Hands a refreshed ad to the renderer matching the current ad's template type.
     */
    public final void renderAd(BaseAdInfo ad) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 209));
        this.nextAd = ad;
        // The renderer is picked from currentAd rather than the incoming ad, so a refresh stays on
        // the renderer that showed the first banner; currentAd has to be set by an earlier load.
        if (ResolutionUtils.isUnsupportedPreset(currentAd.getTemplateType())) {
            templateRenderer.loadTemplate(ad);
        } else {
            viewRenderer.showAd(ad);
        }
    }

    /**
     * Used to show ad once the image resource gets cached.
     */
    public class ImageCallback implements CacheLoader.LoadCallback {

        public BaseAdInfo ad;

        public ImageCallback(BaseAdInfo adInfo) {
            this.ad = adInfo;
        }

        @Override
        public void onFailed(final String url) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 133) + url);
            // Cache callbacks receive events for every requested URL, so events for other URLs are
            // ignored; the failure goes through postLoadFailed so the listener runs on the main
            // thread.
            if (this.ad == null || !TextUtils.equals(url, this.ad.getAssetImageUrl())) {
                return;
            }
            postLoadFailed(new AdError(MimoAdError.ERROR_3000));
            // Detaching after the matching event stops the callback from firing again, and
            // clearing the field leaves nothing for destroy to remove.
            cacheLoader.removeCallback(this);
            imageCallback = null;
        }

        @Override
        public void onLoaded(final String url) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 178));
            if (this.ad == null || !TextUtils.equals(url, this.ad.getAssetImageUrl())) {
                return;
            }
            // The cache is read again by URL to get the local path of the file just fetched, and
            // only then is success reported.
            ad.setImgLocalPath(cacheLoader.load(url, ad.isUseMsaDiskLruCache()));
            notifyAdLoaded(ad);
            cacheLoader.removeCallback(this);
            imageCallback = null;
        }
    }

    public final void notifyLoadFailed(AdError error) {
        // Reached directly from the loader's onPrepared and through postLoadFailed from pool
        // threads; with a null listener the failure is only logged.
        String msg = StringDecoder.decode(new byte[]{}, 0) + error.getCode() + StringDecoder2.decode(new byte[]{}, 170) + error.getMessage();
        Logger.error(StringDecoder2.decode(new byte[]{}, 187), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    public final void postLoadFailed(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void notifyAdLoaded(BaseAdInfo ad) {
        // currentAd is set before the success callback is posted, so show can use it as soon as
        // the listener fires.
        this.currentAd = ad;
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Refresh path: reuses the stored unitId; errors and empty results are only logged, so a
     * failed refresh leaves the banner showing currentAd and the load listener is not told.
     */
    public final void requestAd() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 126));
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        downloadInfo.url = this.unitId;
        downloadInfo.task = new AdResponseListener() {

            @Override
            public void onPrepared(AdError error) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 188));
            }

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                // The image lookup is moved onto the scheduled pool, and only the first ad in the
                // list is used.
                ThreadPools.scheduledExecutor.submit(new Runnable() {

                    @Override
                    public void run() {
                        if (ads == null || ads.size() == 0) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 182));
                            return;
                        }
                        prepareImageWithCallback(ads.get(0));
                    }
                });
            }
        };
        DefaultLoader.getInstance().load(downloadInfo);
    }

    /**
     * Refresh counterpart of prepareImageAndShow: a cache hit renders at once, otherwise an
     * anonymous callback waits for this URL and then renders; this callback is not stored in a
     * field and a failed download is not reported.
     */
    public final void prepareImageWithCallback(BaseAdInfo ad) {
        final String assetImageUrl = ad.getAssetImageUrl();
        String imgLocalPath = cacheLoader.load(assetImageUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 146));
            ad.setImgLocalPath(imgLocalPath);
            renderAd(ad);
            return;
        }
        final BaseAdInfo finalAd = ad;
        Logger.debugAll(StringDecoder2.decode(new byte[]{}, 41));
        // Registering the callback before requesting means the result for this URL finds a
        // listener already in place.
        cacheLoader.addCallback(new CacheLoader.LoadCallback() {

            @Override
            public void onFailed(final String url) {
                Logger.debugAll(StringDecoder2.decode(new byte[]{}, 63));
                if (TextUtils.equals(assetImageUrl, url)) {
                    cacheLoader.removeCallback(this);
                }
            }

            @Override
            public void onLoaded(final String url) {
                if (!TextUtils.equals(assetImageUrl, url)) {
                    return;
                }
                cacheLoader.removeCallback(this);
                finalAd.setImgLocalPath(cacheLoader.load(url, finalAd.isUseMsaDiskLruCache()));
                renderAd(finalAd);
            }
        });
        cacheLoader.request(assetImageUrl, ad.isUseMsaDiskLruCache());
    }

    /**
     * Runs on the scheduled pool; a null or empty list, or a null first element, is reported as
     * ERROR_2001 on the main thread, otherwise the first ad's weight is reported and its image
     * prepared.
     */
    public final void handleAdList(final List<BaseAdInfo> ads) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {

            @Override
            public void run() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 129));
                if (ads == null || ads.size() <= 0) {
                    postLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo ad = ads.get(0);
                if (ad == null) {
                    postLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                reportDspWeight(ad);
                prepareImageAndShow(ad);
            }
        });
    }

    /**
     * Initial-load counterpart: a cache hit reports success at once; a miss stores an
     * ImageCallback so destroy can remove it, and success waits until the image is cached.
     */
    public final void prepareImageAndShow(BaseAdInfo ad) {
        final String assetImageUrl = ad.getAssetImageUrl();
        String imgLocalPath = cacheLoader.load(assetImageUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 134));
            ad.setImgLocalPath(imgLocalPath);
            notifyAdLoaded(ad);
        } else {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 97));
            ImageCallback callback = new ImageCallback(ad);
            imageCallback = callback;
            cacheLoader.addCallback(callback);
            cacheLoader.request(assetImageUrl, ad.isUseMsaDiskLruCache());
        }
    }

    /**
     * Passes the ad's weight array to the load listener by reflection, but only when the
     * listener's class string contains a given name; any reflection exception is logged and
     * swallowed so loading goes on.
     */
    public final void reportDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 158));
            return;
        }
        try {
            if (loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 141))) {
                Method method = Class.forName(StringDecoder2.decode(new byte[]{}, 6)).getMethod(StringDecoder2.decode(new byte[]{}, 215), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, ad.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 55), e);
        }
    }

    /**
     * Relies on a completed load, since currentAd picks the renderer. A null container is logged
     * but still passed on; each call wraps the new listener in a fresh relay, while lifecycle
     * callbacks are registered only once.
     */
    public void show(Activity activity, ViewGroup container, float visibilityRatio, BannerAd.BannerInteractionListener interactionListener) {
        if (container == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 148));
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 45));
        this.activity = activity;
        this.container = container;
        this.interactionListener = new InteractionRelay(interactionListener);

        if (ResolutionUtils.isUnsupportedPreset(currentAd.getTemplateType())) {
            templateRenderer.showBanner(activity, currentAd, this.container, visibilityRatio, this.interactionListener);
        } else {
            viewRenderer.loadBanner(activity, currentAd, this.container, visibilityRatio, this.interactionListener);
        }
        registerLifecycleCallbacks();
    }

    /**
     * Adapts renderer interaction callbacks to the public listener while keeping
     * controller-level concerns (refresh scheduling) in this class.
     */
    public class InteractionRelay implements BannerAd.BannerInteractionListener {

        public BannerAd.BannerInteractionListener delegate;

        public InteractionRelay(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onRenderSuccess() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 211));
            // Note that currentAd is updated only when the view gets rendered
            // successfully
            if (nextAd != null) {
                currentAd = nextAd;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(final int errCode, final String errMsg) {
            Logger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 23) + errCode + StringDecoder.decode(new byte[]{}, 2) + errMsg);
            if (delegate != null) {
                delegate.onRenderFail(errCode, errMsg);
            }
        }

        @Override
        public void onAdShow() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 89));
            if (delegate != null) {
                delegate.onAdShow();
            }
            // Example: a first impression with a maximum of 3 and an interval of 30000 sets
            // remainingRefreshes to 3 and refreshDelay to 30000; later impressions take only the
            // interval from nextAd and leave the count to RefreshTask.
            if (firstImpression) {
                firstImpression = false;
                if (currentAd != null) {
                    remainingRefreshes = currentAd.getCirculationMaxTime();
                    refreshDelay = currentAd.getRefreshInterval();
                }
            } else if (nextAd != null) {
                refreshDelay = nextAd.getRefreshInterval();
            }
            // Every impression posts the refresh task, subject to the checks in scheduleRefresh.
            scheduleRefresh();
        }

        @Override
        public void onAdDismiss() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 90));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onAdClick() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 124));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }
    }

    /**
     * @return whether the view of the current banner passes the visibility check
     */
    public final boolean isVisibleEnough() {
        // Uses the same template test as show to pick the container whose view is measured, with
        // 0.2 as the ratio passed to ViewUtils.
        View view = ResolutionUtils.isUnsupportedPreset(currentAd.getTemplateType()) ? templateRenderer.getContainer() : viewRenderer.getContainer();
        return ViewUtils.isMostlyVisible(view, 0.2f);
    }

    public final void scheduleRefresh() {
        // Nothing is posted without a loaded ad, a remaining count and a positive delay.
        if (currentAd == null || remainingRefreshes <= 0 || refreshDelay <= 0) {
            return;
        }
        mainHandler.postDelayed(refreshTask, refreshDelay);
    }

    public class RefreshTask implements Runnable {

        @Override
        public void run() {
            try {
                // Removing any other queued copy of this task first keeps a single pending run,
                // since scheduleRefresh from a resume or impression and the repost below both post
                // the same task.
                mainHandler.removeCallbacks(this);
                if (remainingRefreshes <= 0 || refreshDelay <= 0) {
                    return;
                }
                // Only a visible banner spends a refresh: with 2 left and the view hidden, the
                // count stays at 2 and the task simply waits another delay.
                if (isVisibleEnough()) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 151));
                    requestAd();
                    remainingRefreshes--;
                } else {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 62));
                }
                // While paused the task is not reposted; onActivityResumed restarts it through
                // scheduleRefresh.
                if (resumed) {
                    mainHandler.postDelayed(refreshTask, refreshDelay);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Registers one set of callbacks on the application, matched to the hosting activity by
     * canonical class name, so any instance of that class drives pause, resume and destroy; it
     * reads activity, which show sets just before calling it.
     */
    public final void registerLifecycleCallbacks() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application application = SdkContext.getApplication();
        if (application == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 164));
            return;
        }
        // The name is captured once, and every lifecycle event is compared against it.
        final String activityName = activity.getClass().getCanonicalName();

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 234), activityName + StringDecoder2.decode(new byte[]{}, 44));
                        resumed = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 84), activityName + StringDecoder2.decode(new byte[]{}, 87));
                        resumed = false;
                        // Pausing cancels the pending refresh so none runs while the activity is
                        // in the background.
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // Destroying the hosting activity tears down the whole controller,
                        // including unregistering these callbacks.
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycleCallbacks() {
        Application application = SdkContext.getApplication();
        if (application == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 173));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Releases both renderers, detaches from application lifecycle events, cancels any pending
     * refresh and removes the initial-load cache callback if it is still waiting.
     */
    public void destroy() {
        viewRenderer.release();
        templateRenderer.release();
        unregisterLifecycleCallbacks();
        mainHandler.removeCallbacks(refreshTask);
        cacheLoader.removeCallback(imageCallback);
    }
}
