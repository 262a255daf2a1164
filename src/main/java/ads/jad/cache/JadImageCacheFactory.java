/*
 * Configures the image loader's caches. setup passes an AdSlot and one of two cache classes to the
 * config, both sized from the same byte count, and the cache is named JADImages. Which cache class
 * is used depends on whether external storage is mounted. onReady adds nothing to the loader or
 * the registry.
 */
package ads.jad.cache;

import android.content.Context;
import android.os.Environment;

import ads.jad.loader.CacheConfig;
import ads.jad.loader.ImageLoader;
import ads.jad.loader.LoaderRegistry;
import ads.jad.module.ImageLoaderModule;
import ads.jad.storage.AdInfo;
import ads.jad.storage.AdSlot;
import ads.jad.storage.NativeAdManager;

public final class JadImageCacheFactory implements ImageLoaderModule {
    /**
     * Any state other than MEDIA_MOUNTED gives false, and so does any exception while reading the
     * state. Either way setup uses AdInfo.
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setup(Context context, CacheConfig config) {
        // 20 MB for the memory cache and the disk cache; the disk cache goes to external storage when it is mounted
        final int diskCacheSize = 20 * 1024 * 1024;
        // 20 * 1024 * 1024 = 20,971,520. The slot and whichever cache is chosen below receive that
        // same number.
        config.setSlot(new AdSlot(diskCacheSize));
        if (isExternalStorageMounted()) {
            config.setCache(new NativeAdManager(context, "JADImages", diskCacheSize));
        } else {
            config.setCache(new AdInfo(context, "JADImages", diskCacheSize));
        }
    }

    @Override
    public void onReady(Context context, ImageLoader loader, LoaderRegistry registry) {
    }
}
