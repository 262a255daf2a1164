/*
 * Loads one feed ad and prepares its media before it is shown. loadAd hands a request to
 * DefaultLoader, and its response listener takes the first returned ad and reports request
 * success. cacheAssets then looks up the image and, for video ads, the video in the disk cache,
 * and starts downloads for misses. The imageReady and videoReady flags are shared between this
 * path and CacheCallback, and tryComplete posts the resource-cached notice to the main thread once
 * both are true. Rendering and visibility are handed to AdRenderer with the stored adInfo.
 */
package app.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdResponseListener;
import app.cache.disk.CacheLoader;
import app.cache.disk.CacheManager;
import net.rentarex.loader.DefaultLoader;
import net.zendezo.info.DownloadInfo;
import app.util.Logger;
import app.util.ThreadUtils;
import model.error.AdError;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.util.List;

public class FeedAdLoader {
    /**
     * Set by onAdInfoLoaded and null until a response arrives; showAd and getAdView pass it to the
     * renderer as it is.
     */
    public BaseAdInfo adInfo;
    /**
     * Both flags are reset by each loadAd. Each is set on a cache hit, when its asset is absent,
     * or by CacheCallback.onLoaded, and tryComplete needs both true.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;

    public AdRenderer adRenderer;
    public FeedAd.FeedLoadListener listener;
    public CacheLoader cacheManager;

    /**
     * Created lazily by downloadAsset and cleared after completion or a matching failure, so this
     * loader has at most one callback registered at a time.
     */
    public CacheCallback cacheCallback;

    public FeedAdLoader() {
        cacheManager = CacheManager.getInstance();
        adRenderer = new AdRenderer();
    }

    public void showAd(final Activity activity, ViewGroup container, FeedAd.FeedInteractionListener interactionListener) {
        adRenderer.showAd(activity, container, adInfo, interactionListener);
    }

    public View getAdView() {
        if (adRenderer != null) {
            return adRenderer.getAdView(adInfo);
        }
        return null;
    }

    public void onWindowVisibilityChanged(boolean visibility) {
        adRenderer.setVisible(visibility);
    }

    /**
     * Request success is called before caching starts, so it reaches the listener before any
     * resource-cached or cache-failure notice is posted.
     */
    public final void onAdInfoLoaded(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        notifyRequestSuccess();
        cacheAssets(adInfo);
    }

    public final void cacheAssets(BaseAdInfo adInfo) {
        String imageUrl = adInfo.getAssetImageUrl();
        // An ad without an image URL counts as image-ready, so only the video check can hold it
        // back.
        if (!TextUtils.isEmpty(imageUrl)) {
            String path = cacheManager.load(imageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 204));
                // On a cache miss, imageReady stays false until CacheCallback.onLoaded sees this
                // URL.
                downloadAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 105));
                adInfo.setImgLocalPath(path);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }
        // Non-video ads mark the video ready. Example: a cached image and an uncached video give
        // imageReady true and videoReady false, so the tryComplete below does nothing and
        // completion waits for the video download.
        if (adInfo.isVideoAd()) {
            String url = adInfo.getVideoUrl();
            String path = cacheManager.load(url, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(path)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 121));
                downloadAsset(url, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugAll(TextDecoder.decode(new byte[]{}, 243));
                adInfo.setVideoLocalPath(path);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // When every needed asset was already cached, this completes at once without registering
        // any callback.
        tryComplete();
    }

    /**
     * Calls the listener on the caller's thread; postLoadFailed wraps this call for the main
     * thread.
     */
    public final void notifyLoadFailed(final AdError error) {
        if (listener != null) {
            listener.onAdLoadFailed(error.getCode(), error.getMessage());
        }

    }

    public final void notifyRequestSuccess() {
        if (listener != null) {
            listener.onAdRequestSuccess();
        }
    }

    public final void onResourceCached() {
        if (listener != null) {
            listener.onAdResourceCached();
        }
    }

    /**
     * Resetting both flags stops a new load from completing on flags left by an earlier ad. The
     * userId goes into the url field of the DownloadInfo given to DefaultLoader.
     */
    public void loadAd(final String userId, FeedAd.FeedLoadListener listener) {
        Logger.debugAll(TextDecoder.decode(new byte[]{}, 72));
        this.listener = listener;
        imageReady = false;
        videoReady = false;
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        downloadInfo.url = userId;
        downloadInfo.filePath = String.valueOf(0);
        downloadInfo.task = new AdResponseListener() {

            @Override
            public void onPrepared(AdError error) {
                String message = StringDecoder.decode(new byte[]{}, 183) + error.getCode();
                Logger.error(StringDecoder.decode(new byte[]{}, 43), message);
                // The error received is passed straight to the listener without posting to the
                // main thread.
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> baseAdInfos) {
                // An empty or null list and a null first entry both fail with ERROR_2001, and ads
                // after the first are ignored.
                if (baseAdInfos == null || baseAdInfos.size() <= 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                final BaseAdInfo adInfo = baseAdInfos.get(0);
                if (adInfo == null) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                Logger.debug(TextDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 223));
                onAdInfoLoaded(adInfo);

            }
        };
        DefaultLoader.getInstance().load(downloadInfo);
    }

    public final void postResourceCached() {
        // Moves the notice to the main thread from whichever thread called tryComplete.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onResourceCached();
            }
        });
    }

    public final void postLoadFailed(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void downloadAsset(String id, boolean useExtraCache) {
        // One callback serves both image and video downloads, and the null check keeps a second
        // one from being added for the video.
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            cacheManager.addCallback(cacheCallback);
        }
        cacheManager.request(id, useExtraCache);
    }

    public class CacheCallback implements CacheLoader.LoadCallback {

        // Reports a load failure when a download of the current ad's assets goes wrong.
        @Override
        public void onFailed(String url) {
            String message = TextDecoder.decode(new byte[]{}, 69) + url;
            Logger.error(TextDecoder.decode(new byte[]{}, 123), message);
            // Failures for URLs other than this ad's image or video are only logged and leave the
            // callback registered.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                cacheManager.removeCallback(this);
                cacheCallback = null;
            }
        }

        // Stores the cached path of a finished download and marks that asset as ready.
        @Override
        public void onLoaded(String url) {
            Logger.debugAll(TextDecoder.decode(new byte[]{}, 253));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // The path is read back from the cache, since the callback supplies only the
                    // URL.
                    adInfo.setImgLocalPath(cacheManager.load(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.load(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs even for an unrelated URL, and it acts only when both flags are true.
            tryComplete();
        }
    }

    public void cancel() {
        if (adRenderer != null) {
            adRenderer.destroy();
        }
    }

    // Once both image and video are ready, notifies the listener and drops the cache callback.
    public final void tryComplete() {
        if (imageReady && videoReady) {
            postResourceCached();
            // Unregistering after the post stops later downloads from changing this ad's flags or
            // paths.
            cacheManager.removeCallback(cacheCallback);
            cacheCallback = null;
        }
    }
}
