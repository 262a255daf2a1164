/*
 * Loads one splash ad for a slot and shows it in a container. show clears the container on the
 * main thread, stores the listener and hands a DownloadInfo to DefaultLoader, whose response
 * listener either reports an error or passes the ad list to handleAdList. loadAd resolves the
 * first ad's image through the disk cache: it shows at once on a hit, or on a miss it registers an
 * ImageLoadCallback and requests the download. Each failure path ends in notifyLoadFailed. destroy
 * tears down the renderer and unregisters any pending image callback.
 */
package app.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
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
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.List;

/**
 * 开屏广告加载器：
 * - 通过 {@link DefaultLoader} 拉取广告列表；
 * - 将广告素材交由 {@link SplashRenderer} 统一渲染。
 */
public class SplashAdLoader {

    public ViewGroup adContainer;
    public SplashAd.SplashAdListener adListener;
    public CacheLoader imageDownloader;
    public SplashRenderer splashRenderer;
    /**
     * The image callback still waiting on a download. It is held here so destroy can unregister
     * it, and it is cleared once it has handled its URL.
     */
    public ImageLoadCallback pendingCallback;

    public SplashAdLoader() {
        splashRenderer = new SplashRenderer();
        imageDownloader = CacheManager.getInstance();
    }

    public void destroy() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 119), AdLogger.decode(new byte[]{}, 158));
        if (splashRenderer != null) {
            splashRenderer.destroy();
        }
        imageDownloader.removeCallback(pendingCallback);
        pendingCallback = null;
    }

    public void show(ViewGroup container, String adSlotId, SplashAd.SplashAdListener listener) {
        Logger.debugAll(StringDecoder2.decode(new byte[]{}, 8));
        adContainer = container;
        // 在主线程清空容器中的旧视图
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so it reads the field as it stands at that
                // moment, not at the moment of posting.
                adContainer.removeAllViews();
            }
        });
        adListener = listener;

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = 1;
        // The slot id travels in the url field. The results come back through the task listener
        // set below.
        downloadInfo.url = adSlotId;
        downloadInfo.filePath = 0 + "";
        downloadInfo.task = new AdResponseListener() {
            @Override
            public void onPrepared(final AdError error) {
                String msg = AdLogger.decode(new byte[]{}, 104) + error.getCode();
                Logger.error(AdLogger.decode(new byte[]{}, 96), msg);
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                Logger.debug(AdLogger.decode(new byte[]{}, 158), AdLogger.decode(new byte[]{}, 120));
                handleAdList(ads);
            }
        };

        DefaultLoader.getInstance().load(downloadInfo);
    }

    public final void handleAdList(List<BaseAdInfo> adInfos) {
        AdError error;
        // Only the first ad is used. A null list, an empty list or a null first entry all end in
        // ERROR_2001 being reported to the listener.
        if (adInfos != null && adInfos.size() > 0) {
            BaseAdInfo adInfo = adInfos.get(0);
            if (adInfo != null) {
                loadAd(adInfo);
                return;
            }
            error = new AdError(MimoAdError.ERROR_2001);
        } else {
            error = new AdError(MimoAdError.ERROR_2001);
        }
        notifyLoadFailed(error);
    }

    public final void loadAd(BaseAdInfo adInfo) {
        // 默认使用本地磁盘缓存加载
        String imageUrl = adInfo.getAssetImageUrl();
        // A non-empty path means the image is already on disk. An empty or null result counts as a
        // cache miss.
        String imageFilePath = imageDownloader.load(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imageFilePath)) {
            Logger.debugAll(AdLogger.decode(new byte[]{}, 184));
            adInfo.setImgLocalPath(imageFilePath);
            showAd(adInfo);
        } else {
            Logger.debugAll(AdLogger.decode(new byte[]{}, 0));
            pendingCallback = new ImageLoadCallback(adInfo);
            // The callback is added before the request is issued, so it is already in place when
            // the download reports back.
            imageDownloader.addCallback(pendingCallback);
            imageDownloader.request(imageUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    public final void showAd(BaseAdInfo adInfo) {
        // The listener hears onAdLoaded before the renderer draws. Rendering still runs when no
        // listener is set.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        splashRenderer.show(adInfo, adContainer, adListener);
    }

    public final void onError(AdError error) {
        notifyLoadFailed(error);
    }

    public final void notifyLoadFailed(AdError error) {
        String msg = StringDecoder2.decode(new byte[]{}, 196) + error.getCode() + AdLogger.decode(new byte[]{}, 171) + error.getMessage();
        Logger.error(AdLogger.decode(new byte[]{}, 115), msg);
        if (adListener != null) {
            // Failures are only logged when no listener is set.
            adListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    public class ImageLoadCallback implements CacheLoader.LoadCallback {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String imageUrl) {
            String error = AdLogger.decode(new byte[]{}, 96) + imageUrl;
            Logger.error(StringDecoder2.decode(new byte[]{}, 9), error);
            // 缓存加载失败
            if (adInfo != null && TextUtils.equals(imageUrl, adInfo.getAssetImageUrl())) {
                onError(new AdError(MimoAdError.ERROR_3000));
                imageDownloader.removeCallback(this);
                pendingCallback = null;
            }
        }

        @Override
        public void onLoaded(String imageUrl) {
            Logger.debugAll(AdLogger.decode(new byte[]{}, 240));
            if (adInfo != null && TextUtils.equals(imageUrl, adInfo.getAssetImageUrl())) {
                // Now that the download has finished, the cache is asked again for the local path
                // before showing the ad.
                String path = imageDownloader.load(imageUrl, adInfo.isUseMsaDiskLruCache());
                adInfo.setImgLocalPath(path);
                showAd(adInfo);
                // The callback unregisters itself after showing, so a later report for the same
                // URL cannot show the ad a second time.
                imageDownloader.removeCallback(this);
                pendingCallback = null;
            }
        }
    }
}
