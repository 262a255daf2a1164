/*
 * Exposes one static call that sets up the image loader for a context.
 */
package ads.jad.cache;

import android.content.Context;

import ads.jad.loader.ImageLoader;

public class AppInitializer {

    public static void initImageCache(Context context) {
        ImageLoader.init(context);
    }
}
