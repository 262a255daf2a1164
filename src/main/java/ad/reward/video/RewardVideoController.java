/*
 * Loads one reward video ad, caches its media files, reports readiness to a listener, and later
 * launches the activity that plays it. load sends the request through DefaultLoader, and its
 * callback hands the ad list to handleAdsLoaded. handleAdsLoaded takes the first ad on a
 * background executor and calls prepareAssets. prepareAssets looks up the image, icon, screenshots
 * and video in the disk cache. It marks cached or unneeded assets as ready and starts downloads
 * for the rest. AssetCacheCallback updates the same flags as downloads end, and checkAllReady
 * finishes the load only when all four flags are true; show needs a prepared ad.
 */
package ad.reward.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.shared.util.AdInfoCache;
import ad.request.AdResponseListener;
import app.cache.disk.CacheLoader;
import app.cache.disk.CacheManager;
import net.rentarex.loader.DefaultLoader;
import net.zendezo.info.DownloadInfo;
import app.util.Logger;
import mimo.ad.sdk.core.impl.util.TemplateUtils;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import model.error.AdError;
import app.util.ApkInfoUtils.ApkFileChecker;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoController {
    /**
     * The ad being prepared, set by prepareAssets and read by checkAllReady, the download
     * callback, show and release.
     */
    public BaseAdInfo adInfo;
    public CacheLoader assetLoader;
    /**
     * Replaced on each load; every progress, success and failure report goes here and is skipped
     * when it is null.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * Created and registered by downloadAsset on the first download of a load, and cleared when
     * the load completes or a download failure ends it.
     */
    public AssetCacheCallback cacheCallback;
    public Intent launchIntent;
    public RewardTemplateType templateType;
    /**
     * Each of the four flags turns true once its asset is cached, downloaded or not needed;
     * checkAllReady requires all of them.
     */
    public boolean imageLoaded;
    public boolean videoLoaded;
    public boolean iconLoaded;
    public boolean screenshotsLoaded;
    /**
     * Per screenshot URL that had to be downloaded: false until its download ends, whether it
     * succeeds or fails.
     */
    public final Map<String, Boolean> screenshotReady;
    /**
     * Per downloaded screenshot URL: true only if that download succeeded.
     */
    public final Map<String, Boolean> screenshotDone;
    /**
     * Screenshot URL to local path, filled from cache hits and successful downloads and handed to
     * the ad as a whole map.
     */
    public final Map<String, String> screenshotPaths;

    public RewardVideoController() {
        this.imageLoaded = false;
        this.videoLoaded = false;
        this.iconLoaded = false;
        this.screenshotsLoaded = false;
        this.screenshotReady = new HashMap<String, Boolean>();
        this.screenshotDone = new HashMap<String, Boolean>();
        this.screenshotPaths = new HashMap<String, String>();
        // Both cache lookups and downloads go through the shared CacheManager instance.
        this.assetLoader = CacheManager.getInstance();
    }

    /**
     * Resets the four flags so the controller can be loaded again. The screenshot maps are cleared
     * only inside prepareAssets, for the screenshot templates.
     */
    public void load(final String s, final RewardVideoAd.RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
        this.imageLoaded = false;
        this.videoLoaded = false;
        this.iconLoaded = false;
        this.screenshotsLoaded = false;
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        downloadInfo.url = s;
        downloadInfo.filePath = String.valueOf(0);
        // A response goes to handleAdsLoaded. An error goes straight to notifyLoadFailed, on the
        // thread the loader calls back on.
        downloadInfo.task = new AdResponseListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> list) {
                RewardVideoController.this.handleAdsLoaded(list);
            }

            @Override
            public void onPrepared(final AdError adError) {
                RewardVideoController.this.notifyLoadFailed(adError);
            }
        };
        DefaultLoader.getInstance().load(downloadInfo);
    }

    public final void handleAdsLoaded(final List<BaseAdInfo> list) {
        // The work runs on a scheduled executor, so the cache lookups in prepareAssets run off the
        // caller's thread. Failures found here are also reported from that thread.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Only the first ad is used. A null or empty list, or a null first entry, reports
                // ERROR_2001.
                if (list != null && list.size() > 0) {
                    final BaseAdInfo adInfo = list.get(0);
                    if (adInfo == null) {
                        RewardVideoController.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    if (RewardVideoController.this.loadListener != null) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 226), TextDecoder.decode(new byte[]{}, 35));
                        // onAdRequestSuccess fires as soon as an ad arrives, before any asset is
                        // checked, so it always precedes onAdLoadSuccess or onAdLoadFailed for
                        // this ad.
                        RewardVideoController.this.loadListener.onAdRequestSuccess();
                    }
                    // templateType must be set before prepareAssets, which reads it to decide
                    // whether the icon and screenshots are fetched.
                    RewardVideoController.this.templateType = RewardTemplateType.typeOf(adInfo);
                    AdInfoCache.put(adInfo.getId(), adInfo);
                    RewardVideoController.this.reportDspWeight(adInfo);
                    RewardVideoController.this.prepareAssets(adInfo);
                } else {
                    RewardVideoController.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Each asset is either resolved from the cache now or left pending with a download started.
     * The method ends with checkAllReady, so a fully cached ad completes at once.
     */
    public final void prepareAssets(final BaseAdInfo adInfo) {
        // Set first because checkAllReady and the download callback read this field.
        this.adInfo = adInfo;
        final String assetImageUrl = adInfo.getAssetImageUrl();
        // An empty image URL means the ad has no image, so the flag is set without fetching.
        if (!TextUtils.isEmpty(assetImageUrl)) {
            final String load = this.assetLoader.load(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            // A null or empty lookup result means the file is not cached, so a download is started
            // and the flag stays false until the callback reports.
            if (TextUtils.isEmpty(load)) {
                Logger.debugAll(TextDecoder.decode(new byte[]{}, 143), new Object[0]);
                this.downloadAsset(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugAll(TextDecoder.decode(new byte[]{}, 254), new Object[0]);
                adInfo.setImgLocalPath(load);
                this.imageLoaded = true;
            }
        } else {
            this.imageLoaded = true;
        }
        // The icon is fetched for old templates, and for new ones only when their type asks for
        // it; otherwise iconLoaded is set directly.
        if (!TemplateUtils.isNewTemplate(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            final String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final String load2 = this.assetLoader.load(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(load2)) {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 233), new Object[0]);
                    this.downloadAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.debugAll(TextDecoder.decode(new byte[]{}, 82), new Object[0]);
                    adInfo.setIconLocalPath(load2);
                    this.iconLoaded = true;
                }
            } else {
                this.iconLoaded = true;
            }
        } else {
            this.iconLoaded = true;
        }
        // Screenshots are fetched only for new templates of type TEMPLATE_6 or
        // TEMPLATE_6_HORIZONTAL. All three maps are cleared first so that entries from an earlier
        // load do not count.
        if (TemplateUtils.isNewTemplate(this.adInfo.getTemplateType()) && (this.templateType == RewardTemplateType.TEMPLATE_6 || this.templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            this.screenshotDone.clear();
            this.screenshotReady.clear();
            this.screenshotPaths.clear();
            // Cached screenshots go straight into screenshotPaths. Uncached ones get false in both
            // tracking maps and a download. Empty URLs are skipped.
            for (final String next : adInfo.getAppScreenshotUrls()) {
                if (!TextUtils.isEmpty(next)) {
                    final String load3 = this.assetLoader.load(next, adInfo.isUseMsaDiskLruCache());
                    if (!TextUtils.isEmpty(load3)) {
                        Logger.debugAll(TextDecoder.decode(new byte[]{}, 229), new Object[0]);
                        this.screenshotPaths.put(next, load3);
                    } else {
                        this.screenshotDone.put(next, false);
                        this.screenshotReady.put(next, false);
                        Logger.debugAll(StringDecoder.decode(new byte[]{}, 244), new Object[0]);
                        this.downloadAsset(next, adInfo.isUseMsaDiskLruCache());
                    }
                }
            }
            // Example: three URLs, two cached and one not. screenshotReady holds one false entry,
            // so screenshotsLoaded stays false until the callback reports that URL. If all three
            // are cached, the map is empty and this passes at once.
            if (this.allScreenshotsReady()) {
                adInfo.setAppScreenshotsLocalPath(this.screenshotPaths);
                this.screenshotsLoaded = true;
            }
        } else {
            this.screenshotsLoaded = true;
        }
        // Ads that are not video ads count as already having their video.
        if (adInfo.isVideoAd()) {
            final String videoUrl = adInfo.getVideoUrl();
            final String load4 = this.assetLoader.load(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(load4)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 10), new Object[0]);
                this.downloadAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugAll(TextDecoder.decode(new byte[]{}, 245), new Object[0]);
                adInfo.setVideoLocalPath(load4);
                this.videoLoaded = true;
            }
        } else {
            this.videoLoaded = true;
        }
        this.checkAllReady();
    }

    /**
     * Runs on the thread of prepareAssets or of the download callback. The frame is stored under
     * the ad id before success is posted, so it is in place before the listener hears of it.
     */
    public final void checkAllReady() {
        if (this.imageLoaded && this.videoLoaded && this.iconLoaded && this.screenshotsLoaded) {
            AdDataProvider.getInstance().setVideoFrame(this.adInfo.getId(), this.extractVideoFrame());
            this.postLoadSuccess();
            // Detaching the callback here stops later download results from reaching this
            // controller after the load has completed.
            this.assetLoader.removeCallback(this.cacheCallback);
            this.cacheCallback = null;
        }
    }

    public final void downloadAsset(final String s, final boolean useMsaDiskLruCache) {
        // Only the first download of a load creates and registers the callback; later downloads
        // reuse it.
        if (this.cacheCallback == null) {
            this.assetLoader.addCallback(this.cacheCallback = new AssetCacheCallback());
        }
        this.assetLoader.request(s, useMsaDiskLruCache);
    }

    /**
     * Returns true when no screenshot download is pending. An empty map counts as ready, and only
     * an explicit false blocks; null values are ignored.
     */
    public final boolean allScreenshotsReady() {
        if (this.screenshotReady.isEmpty()) {
            return true;
        }
        final Iterator<Map.Entry<String, Boolean>> iterator = this.screenshotReady.entrySet().iterator();
        while (iterator.hasNext()) {
            final Boolean b = iterator.next().getValue();
            if (b != null && !b) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when at least one screenshot download succeeded, or when none was started.
     * Example: {a: false, b: true} gives true, and {a: false} gives false.
     */
    public final boolean anyScreenshotDone() {
        if (this.screenshotDone.isEmpty()) {
            return true;
        }
        final Iterator<Map.Entry<String, Boolean>> iterator = this.screenshotDone.entrySet().iterator();
        while (iterator.hasNext()) {
            final Boolean b = iterator.next().getValue();
            if (b != null && b) {
                return true;
            }
        }
        return false;
    }

    public final Bitmap extractVideoFrame() {
        final String videoLocalPath = this.adInfo.getVideoLocalPath();
        // Returns null when ApkFileChecker reports no file at the video's local path.
        if (!ApkFileChecker.exists(videoLocalPath)) {
            return null;
        }
        Bitmap frameAtTime = null;
        try {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoLocalPath);
            // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, the duration in milliseconds
            // as a string.
            final String duration = mediaMetadataRetriever.extractMetadata(9);
            // With a duration of 15000 ms, the frame time asked for is 15,000,000 µs, the end of
            // the video. Option 2 takes the sync frame closest to that time.
            long long1 = 0L;
            try {
                long1 = Long.parseLong(duration);
            } catch (Exception ex) {
                // no usable duration: fall back to the first frame
            }
            // duration is in milliseconds, the frame time in microseconds
            frameAtTime = mediaMetadataRetriever.getFrameAtTime(1000L * long1, 2);
            Logger.debug(StringDecoder.decode(new byte[]{}, 12), TextDecoder.decode(new byte[]{}, 67));
            mediaMetadataRetriever.release();
        } catch (Exception ex2) {
        }
        // Null if any step in the try throws before the frame is read.
        return frameAtTime;
    }

    public void show(final Activity activity, final RewardVideoAd.RewardVideoInteractionListener rewardVideoInteractionListener) {
        try {
            // Needs a prepared ad and a non-null activity; otherwise it only logs which of the two
            // is missing. Exceptions while launching are caught and logged, so the caller sees no
            // error.
            if (this.adInfo != null && activity != null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 223), TextDecoder.decode(new byte[]{}, 251));
                // The launch activity is attached and the ad is stored again under its id before
                // the intent is built.
                this.adInfo.setLaunchActivity(activity);
                AdInfoCache.put(this.adInfo.getId(), this.adInfo);
                this.buildLaunchIntent(activity);
                // The interaction listener is stored under the ad's id and is replaced only when a
                // different one is passed.
                if (AdDataProvider.getInstance().getInteractionListener(this.adInfo.getId()) != rewardVideoInteractionListener) {
                    AdDataProvider.getInstance().setInteractionListener(this.adInfo.getId(), rewardVideoInteractionListener);
                }
                activity.startActivity(this.launchIntent);
            } else {
                Logger.error(StringDecoder.decode(new byte[]{}, 134), TextDecoder.decode(new byte[]{}, 76) + (this.adInfo == null) + TextDecoder.decode(new byte[]{}, 16) + (activity == null));
            }
        } catch (Exception ex) {
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 45), TextDecoder.decode(new byte[]{}, 37), ex);
        }
    }

    /**
     * New templates open RewardVideoAdActivityNew and others open RewardVideoAdActivity. The ad id
     * is the only extra added.
     */
    public final void buildLaunchIntent(final Activity activity) {
        Intent intent;
        if (TemplateUtils.isNewTemplate(this.adInfo.getTemplateType())) {
            intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        this.launchIntent = intent;
        this.launchIntent.putExtra(TextDecoder.decode(new byte[]{}, 143), this.adInfo.getId());
    }

    public final void reportDspWeight(final BaseAdInfo baseAdInfo) {
        // Without DSP weights this only logs and returns.
        if (baseAdInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 15), TextDecoder.decode(new byte[]{}, 226));
            return;
        }
        try {
            // hand the DSP weights to the listener through reflection when its class matches
            if (this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 252))) {
                // The method is looked up by name on a class named by a decoded string, takes a
                // JSONArray, and is invoked with the listener as its target. Any exception here is
                // caught and logged, so the load continues.
                final Method method = Class.forName(StringDecoder.decode(new byte[]{}, 114)).getMethod(StringDecoder.decode(new byte[]{}, 194), JSONArray.class);
                method.setAccessible(true);
                method.invoke(this.loadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception ex) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 109), TextDecoder.decode(new byte[]{}, 69), ex);
        }
    }

    public final void postLoadSuccess() {
        // Success reaches the listener on the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoController.this.notifyLoadSuccess();
            }
        });
    }

    /**
     * Used for download failures; request failures call notifyLoadFailed directly on the current
     * thread.
     */
    public final void postLoadFailed(final AdError adError) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoController.this.notifyLoadFailed(adError);
            }
        });
    }

    public final void notifyLoadSuccess() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 124), TextDecoder.decode(new byte[]{}, 90));
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess();
        }
    }

    public final void notifyLoadFailed(final AdError adError) {
        // Logs the code and message, then forwards both to the listener if one is set.
        Logger.error(TextDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 246) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 244) + adError.getErrorMessage());
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    public void release() {
        // Frees the ad's data in AdDataProvider by id; it does nothing if no ad was prepared.
        if (this.adInfo != null) {
            AdDataProvider.getInstance().releaseAd(this.adInfo.getId());
        }
    }

    // Receives the results of the downloads started by downloadAsset.
    public class AssetCacheCallback implements CacheLoader.LoadCallback {
        /**
         * A failed image, icon or video clears its flag. A failed screenshot is marked finished
         * but unsuccessful. Once every screenshot has finished, screenshotsLoaded becomes true
         * only if at least one screenshot succeeded. The URL is checked against image, icon, video
         * and then screenshots, and only the first match is updated.
         */
        @Override
        public void onFailed(final String s) {
            Logger.error(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 55) + s);
            if (RewardVideoController.this.adInfo != null) {
                if (TextUtils.equals(s, RewardVideoController.this.adInfo.getAssetImageUrl())) {
                    RewardVideoController.this.imageLoaded = false;
                } else if (TextUtils.equals(s, RewardVideoController.this.adInfo.getIconUrl())) {
                    RewardVideoController.this.iconLoaded = false;
                } else if (TextUtils.equals(s, RewardVideoController.this.adInfo.getVideoUrl())) {
                    RewardVideoController.this.videoLoaded = false;
                } else if (RewardVideoController.this.screenshotReady.containsKey(s)) {
                    RewardVideoController.this.screenshotReady.put(s, true);
                    RewardVideoController.this.screenshotDone.put(s, false);
                    if (RewardVideoController.this.allScreenshotsReady()) {
                        RewardVideoController.this.screenshotsLoaded = RewardVideoController.this.anyScreenshotDone();
                    }
                    if (RewardVideoController.this.screenshotsLoaded) {
                        RewardVideoController.this.adInfo.setAppScreenshotsLocalPath(RewardVideoController.this.screenshotPaths);
                    }
                }
            }
            // The load fails when the failed URL is a main asset or screenshots are not loaded,
            // including while other screenshots are still pending. Example: two screenshot
            // downloads where the first fails while the second is pending. allScreenshotsReady is
            // false, so screenshotsLoaded stays false and the load fails at once. If the second
            // had already succeeded, the load would go on. The callback is then detached so that
            // later results are ignored.
            if (RewardVideoController.this.adInfo != null && (TextUtils.equals(s, RewardVideoController.this.adInfo.getAssetImageUrl()) || TextUtils.equals(s, RewardVideoController.this.adInfo.getVideoUrl()) || TextUtils.equals(s, RewardVideoController.this.adInfo.getIconUrl()) || !RewardVideoController.this.screenshotsLoaded)) {
                RewardVideoController.this.postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                RewardVideoController.this.assetLoader.removeCallback(this);
                RewardVideoController.this.cacheCallback = null;
            }
        }

        @Override
        public void onLoaded(final String url) {
            Logger.debugAll(TextDecoder.decode(new byte[]{}, 4), new Object[0]);
            if (RewardVideoController.this.adInfo != null) {
                if (TextUtils.equals(url, RewardVideoController.this.adInfo.getAssetImageUrl())) {
                    RewardVideoController.this.imageLoaded = true;
                    RewardVideoController.this.adInfo.setImgLocalPath(RewardVideoController.this.assetLoader.load(url, RewardVideoController.this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, RewardVideoController.this.adInfo.getIconUrl())) {
                    RewardVideoController.this.iconLoaded = true;
                    RewardVideoController.this.adInfo.setIconLocalPath(RewardVideoController.this.assetLoader.load(url, RewardVideoController.this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, RewardVideoController.this.adInfo.getVideoUrl())) {
                    RewardVideoController.this.videoLoaded = true;
                    RewardVideoController.this.adInfo.setVideoLocalPath(RewardVideoController.this.assetLoader.load(url, RewardVideoController.this.adInfo.isUseMsaDiskLruCache()));
                } else if (RewardVideoController.this.screenshotReady.containsKey(url)) {
                    // A downloaded screenshot counts as both finished and successful. Its path is
                    // added before the readiness check so that the map handed to the ad is
                    // complete.
                    RewardVideoController.this.screenshotDone.put(url, true);
                    RewardVideoController.this.screenshotReady.put(url, true);
                    RewardVideoController.this.screenshotPaths.put(url, RewardVideoController.this.assetLoader.load(url, RewardVideoController.this.adInfo.isUseMsaDiskLruCache()));
                    if (RewardVideoController.this.allScreenshotsReady()) {
                        RewardVideoController.this.screenshotsLoaded = true;
                        RewardVideoController.this.adInfo.setAppScreenshotsLocalPath(RewardVideoController.this.screenshotPaths);
                    }
                }
            }
            RewardVideoController.this.checkAllReady();
        }
    }
}
