/*
 * Loads one interstitial ad in stages and then shows it. loadAd clears three readiness flags,
 * stores the listener and hands a request to DefaultLoader. Its response goes to handleAdList on a
 * scheduled executor, which takes the first ad and routes it to loadTemplateAd or loadLegacyAd
 * depending on ResolutionUtils.isUnknownResolution. Both paths look up the image, video and icon
 * in the shared CacheLoader: a hit marks that flag ready, and a miss requests the URL through one
 * registered PendingAdCallback, which sets flags as downloads finish. tryFinishLoading runs after
 * each step and, once all three flags are true, extracts a cover frame, posts success to the main
 * thread and unregisters the callback; showAd reads the adInfo and coverBitmap this leaves behind.
 */
package ads.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.util.InterstitialTemplates;
import app.util.Logger;
import app.util.ResolutionUtils;
import app.util.StackBlur;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.util.ApkInfoUtils.ApkFileChecker;
import model.error.AdError;
import analytics.tracking.EventTracker;
import ad.request.AdResponseListener;
import app.cache.disk.CacheLoader;
import app.cache.disk.CacheManager;
import net.zendezo.info.DownloadInfo;
import net.rentarex.loader.DefaultLoader;
import app.strings.StringDecoder;
import app.strings.StringUnscrambler;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 插屏广告（Interstitial Ad）加载器
 * 负责广告资源的加载管理、模板适配和展示流程控制
 */
public class InterstitialAdLoader {

    /**
     * showAd uses newUiController for ads on the template path and uiController for the rest;
     * release destroys only uiController.
     */
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew newUiController = new InterstitialUIControllerNew();

    /**
     * Assigned only in loadTemplateAd; it decides whether an icon is needed and whether
     * extractCoverFrame takes a frame.
     */
    public InterstitialTemplateType templateType;

    /**
     * The ad being loaded or shown; each load path replaces it, and loadAssetUrl compares it by
     * identity with the pending callback's ad.
     */
    public BaseAdInfo adInfo;

    public InterstitialAd.InterstitialAdLoadListener adListener;
    public final CacheLoader assetCache;

    /**
     * Loading completes only when all three flags are true; loadAd clears them, and an ad with no
     * video or no icon requirement gets its flag set directly so the check can still pass.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Computed when loading finishes; null for templates without a cover frame or when extraction
     * fails.
     */
    public Bitmap coverBitmap;
    /**
     * The single callback registered with assetCache for the current ad, or null when none is
     * registered.
     */
    public PendingAdCallback pendingDownload;

    public InterstitialAdLoader() {

        // PendingAdCallback matches every key it is told about against the ad's URLs, so keys of
        // other assets leave the flags unchanged.
        assetCache = CacheManager.getInstance();

    }

    /**
     * 初始化插屏广告（Interstitial Ad）原生模板类型广告
     */
    public final void loadLegacyAd(BaseAdInfo baseAdInfo) {
        // Stored before any loadAssetUrl call, because the callback created there is bound to this
        // field.
        adInfo = baseAdInfo;

        String imageUrl = baseAdInfo.getAssetImageUrl();
        // An empty or null path counts as a cache miss and starts a download instead of marking
        // the image ready.
        String localPath = assetCache.load(imageUrl, baseAdInfo.isUseMsaDiskLruCache());

        // 主资源已存在
        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 160));

            adInfo.setImgLocalPath(localPath);
            imageReady = true;
        } else {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 51));
            loadAssetUrl(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
        }

        // 传统视频类型广告
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String videoLoadResult = assetCache.load(videoUrl, baseAdInfo.isUseMsaDiskLruCache());

            if (!TextUtils.isEmpty(videoLoadResult)) {
                Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 193));

                adInfo.setVideoLocalPath(videoLoadResult);
                videoReady = true;
            } else {
                Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 190));
                loadAssetUrl(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            }

            // 视频类型广告默认加载图标
            String iconUrl = baseAdInfo.getIconUrl();

            // A missing icon URL counts as ready, so an ad without an icon is not left waiting.
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLoadResult = assetCache.load(iconUrl, baseAdInfo.isUseMsaDiskLruCache());

                if (!TextUtils.isEmpty(iconLoadResult)) {
                    Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 57));
                    adInfo.setIconLocalPath(iconLoadResult);
                    iconReady = true;
                } else {
                    Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 190));
                    loadAssetUrl(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        // If every asset was already cached this completes at once; otherwise completion comes
        // later from PendingAdCallback.onLoaded.
        tryFinishLoading();
    }

    /**
     * 处理广告列表加载结果
     */
    public final void handleAdList(final List<BaseAdInfo> adList) {
        Runnable handleTask = new Runnable() {
            @Override
            public void run() {
                // A null or empty list reports ERROR_2001 straight to the listener from the
                // executor thread, not the main thread.
                if (adList == null || adList.size() == 0) {

                    AdError error = new AdError(MimoAdError.ERROR_2001);

                    notifyLoadFailed(error);

                    return;
                }
                // Only the first ad is used; any further entries are ignored.
                BaseAdInfo baseAdInfo = adList.get(0);
                if (baseAdInfo != null) {
                    // Request success fires before any asset loads, so the listener sees it first
                    // and load success or failure afterwards.
                    notifyAdLoadSuccess();
                    sendDspWeight(baseAdInfo);
                    // showAd applies the same test, so an ad loaded on the template path is also
                    // shown with newUiController.
                    if (ResolutionUtils.isUnknownResolution(baseAdInfo.getTemplateType())) {
                        loadTemplateAd(baseAdInfo);
                    } else {
                        // 处理原生模板类型（原生插屏）
                        loadLegacyAd(baseAdInfo);
                    }
                } else {
                    AdError error = new AdError(MimoAdError.ERROR_2001);
                    notifyLoadFailed(error);
                }
            }
        };

        // 执行调度任务
        ThreadPools.scheduledExecutor.submit(handleTask);
    }

    /**
     * 销毁插屏广告
     */
    public void release() {
        uiController.destroy();
    }

    public final void loadTemplateAd(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        templateType = InterstitialTemplateType.typeOf(adInfo);

        // Same cache-hit-or-download rule as the legacy path, with this method's parameter also
        // assigned to the field first.
        String imgUrl = adInfo.getAssetImageUrl();
        String localPath = assetCache.load(imgUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 115));
            adInfo.setImgLocalPath(localPath);
            imageReady = true;
        } else {
            Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 216));
            loadAssetUrl(imgUrl, adInfo.isUseMsaDiskLruCache());
        }

        // 模板类型广告需要加载图标
        if (templateType.isNeedDownloadAppIconResource() == true) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLoadResult = assetCache.load(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(iconLoadResult)) {
                    Logger.debugAll(StringUnscrambler.decode(new byte[]{}, 231));
                    adInfo.setIconLocalPath(iconLoadResult);
                    iconReady = true;
                } else {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 26));
                    loadAssetUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Video is checked after the icon here, the reverse of the legacy path; the order does not
        // change the outcome because all three flags must be true.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoLoadResult = assetCache.load(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLoadResult)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 46));
                loadAssetUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 109));
                adInfo.setVideoLocalPath(videoLoadResult);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        tryFinishLoading();
    }

    public void showAd(Activity activity,
                       InterstitialAd.InterstitialAdInteractionListener adInteractionListener) {

        // A null activity or a missing adInfo falls back to uiController.
        boolean isNewUI = activity != null &&
                adInfo != null &&
                ResolutionUtils.isUnknownResolution(adInfo.getTemplateType());

        if (isNewUI) {
            // The cover is handed over before show and may be null.
            newUiController.setCover(coverBitmap);

            newUiController.show(
                    activity,
                    adInfo,
                    adInteractionListener
            );
        } else {
            uiController.show(
                    activity,
                    adInfo,
                    adInteractionListener
            );
        }
    }

    /**
     * 通知广告请求成功
     */
    public final void notifyAdLoadSuccess() {

        Logger.debug(StringDecoder.decode(new byte[]{}, 189), StringUnscrambler.decode(new byte[]{}, 23));

        if (adListener != null) {
            adListener.onAdRequestSuccess();
        }
    }

    /**
     * 发起远程资源加载并注册回调
     */
    public final void loadAssetUrl(String url, boolean isUseMsaDiskLruCache) {

        // 先把回调登记，保证任何终局回调都能命中；上一次加载留下的回调换成本次广告的
        if (pendingDownload == null || pendingDownload.adInfo != adInfo) {
            // With image and video both missing, the first call registers the callback and the
            // second only issues a request, because the callback is reused for the same ad object.
            assetCache.removeCallback(pendingDownload);
            pendingDownload = new PendingAdCallback(adInfo);
            assetCache.addCallback(pendingDownload);
        }

        // 再发请求
        assetCache.request(url, isUseMsaDiskLruCache);
    }

    public final void tryFinishLoading() {
        // Runs after every synchronous step and every download, so it is often called while some
        // flags are still false and then does nothing.
        if (imageReady && videoReady && iconReady) {
            // The frame is extracted on the thread that completed loading, before success is
            // posted to the main thread.
            coverBitmap = extractCoverFrame();
            postLoadSuccessCallback();

            assetCache.removeCallback(pendingDownload);
            // Clearing the field means the next load starts with a fresh callback instead of
            // reusing this one.
            pendingDownload = null;
        }
    }

    public final void notifyLoadFailed(AdError adError) {
        // 回调通知结果
        if (adListener != null) {
            // Runs on the caller's thread; reportLoadError is the variant that posts to the main
            // thread.
            adListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    public final void postLoadSuccessCallback() {

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is told first, then a tracking event stamped with the current time
                // is reported for the ad.
                if (adListener != null) {
                    adListener.onAdLoadSuccess();
                }

                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    BaseAdInfo info = adInfo;
                    String event = StringUnscrambler.decode(new byte[]{}, 131);
                    long timestamp = System.currentTimeMillis();

                    EventTracker.reportAdEvent(upId, info, event,
                            null, timestamp,
                            null);
                }
            }
        });
    }

    public final Bitmap extractCoverFrame() {

        // Only the two GH template types and ads for which isCdTemplate holds get a cover frame.
        if (templateType == InterstitialTemplateType.TEMPLATE_GH
                || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                || InterstitialTemplates.isCdTemplate(adInfo)) {

            String videoPath = adInfo.getVideoLocalPath();
            // Without a local video file there is nothing to read a frame from.
            if (!ApkFileChecker.exists(videoPath)) {
                return null;
            }

            Bitmap frame = null;

            // Exceptions are swallowed; the method then returns whatever frame was assigned before
            // the failure, possibly null.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);

                if (templateType == InterstitialTemplateType.TEMPLATE_GH
                        || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                    // GH templates take the sync frame nearest the start and blur it.
                    frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    frame = StackBlur.stackBlur(frame);
                    Logger.debug(StringUnscrambler.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 198));
                } else {
                    // Other qualifying templates take a frame near the end: the duration in
                    // milliseconds is scaled to the microseconds getFrameAtTime expects, so 15000
                    // ms becomes 15,000,000 µs.
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long durationMs = 0;
                    try {
                        // A missing or unparsable duration leaves 0, which asks for the first
                        // frame instead.
                        durationMs = Long.parseLong(durationStr);
                    } catch (Exception ignored) {
                    }
                    frame = retriever.getFrameAtTime(durationMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Logger.debug(StringUnscrambler.decode(new byte[]{}, 175), StringUnscrambler.decode(new byte[]{}, 138));
                }

                retriever.release();
            } catch (Exception ignored) {
            }

            return frame;
        }

        // 其它模板：无封面帧
        return null;
    }

    public void loadAd(String activeConfigUrl,
                       InterstitialAd.InterstitialAdLoadListener interstitialAdLoadListener) {

        // Clearing the flags keeps a new load from inheriting readiness from the previous ad.
        imageReady = false;
        videoReady = false;
        iconReady = false;
        adListener = interstitialAdLoadListener;

        // The request carries the given URL and the response listener built below, which routes
        // results back into this loader.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        downloadInfo.url = activeConfigUrl;
        downloadInfo.filePath = String.valueOf(0);

        AdResponseListener cacheDownloadCallback = new AdResponseListener() {
            @Override
            public void onPrepared(AdError adError) {
                // An error at this stage is reported straight to the listener, without going
                // through handleAdList.
                notifyLoadFailed(adError);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }
        };
        downloadInfo.task = cacheDownloadCallback;

        DefaultLoader.getInstance().load(downloadInfo);
    }

    public final void sendDspWeight(BaseAdInfo data) {
        // Without a weight there is nothing to pass to the listener, so the method returns early.
        if (data.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 48), StringUnscrambler.decode(new byte[]{}, 32));
            return;
        }

        try {
            // The reflective call is attempted only when the listener's class name contains one of
            // two strings; it passes the ad's weight array, and any exception is logged and
            // swallowed so loading carries on.
            if (adListener.getClass().toString().contains(StringUnscrambler.decode(new byte[]{}, 70)) ||
                    adListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 144))) {

                Class<?> aClass = Class.forName(StringDecoder.decode(new byte[]{}, 122));

                Method method = aClass.getMethod(StringDecoder.decode(new byte[]{}, 0), JSONArray.class);
                method.setAccessible(true);
                method.invoke(adListener, data.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 111),
                    StringDecoder.decode(new byte[]{}, 36), e);
        }
    }

    /**
     * 待处理的广告资源加载回调处理器。
     * 广告的任一资源（图片、视频、图标）加载失败时上报错误。
     */
    public class PendingAdCallback implements CacheLoader.LoadCallback {

        /**
         * The ad this callback was created for; loadAssetUrl compares it with the loader's current
         * adInfo.
         */
        public BaseAdInfo adInfo;

        public PendingAdCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onLoaded(String cacheKey) {
            // The local path is read back from the cache after each download; a key that matches
            // none of the URLs still reaches tryFinishLoading, which changes nothing.
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 168));

            if (adInfo != null) {
                // The URLs are checked in order image, video, icon, so a key equal to both the
                // image and the video URL marks only the image ready.
                if (TextUtils.equals(cacheKey, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(assetCache.load(cacheKey, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(cacheKey, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(assetCache.load(cacheKey, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(cacheKey, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(assetCache.load(cacheKey, adInfo.isUseMsaDiskLruCache()));
                }
            }

            tryFinishLoading();
        }

        @Override
        public void onFailed(String cacheKey) {
            // A failure on any of the ad's three URLs fails the whole ad with ERROR_3000; any
            // other key is only logged.
            String label = StringDecoder.decode(new byte[]{}, 202) + cacheKey;
            Logger.error(StringDecoder.decode(new byte[]{}, 220), label);
            if (adInfo != null) {
                if (TextUtils.equals(cacheKey, adInfo.getAssetImageUrl())
                        || TextUtils.equals(cacheKey, adInfo.getVideoUrl())
                        || TextUtils.equals(cacheKey, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    // 图片、视频或图标失败 → 整个广告宣告失败
                    AdError sdkError = new AdError(MimoAdError.ERROR_3000);
                    reportLoadError(sdkError);
                    // Once unregistered, later completions for this ad no longer reach the loader,
                    // and the next request registers a new callback.
                    assetCache.removeCallback(this);
                    pendingDownload = null;
                }
            }
        }
    }

    /**
     * 上报广告加载错误到主线程。
     */
    public final void reportLoadError(final AdError error) {
        // 在主线程执行错误通知
        ThreadUtils.runOnMainThread(new Runnable() {
            // Posted to the main thread so the listener receives failures on the same thread as
            // success from postLoadSuccessCallback.
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }
}
