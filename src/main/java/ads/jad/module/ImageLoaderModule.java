package ads.jad.module;

import android.content.Context;

import ads.jad.loader.CacheConfig;
import ads.jad.loader.ImageLoader;
import ads.jad.loader.LoaderRegistry;

/** Sets up the image loader's caches. */
public interface ImageLoaderModule {
    void setup(Context context, CacheConfig config);

    void onReady(Context context, ImageLoader loader, LoaderRegistry registry);
}
