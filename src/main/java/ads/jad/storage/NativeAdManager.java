package ads.jad.storage;

import android.content.Context;

import java.io.File;

/** The disk cache on external storage (the app's external cache folder). */
public class NativeAdManager extends AdInfo {

    public NativeAdManager(Context context, String name, long maxBytes) {
        super(new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir(), name), maxBytes);
    }
}
