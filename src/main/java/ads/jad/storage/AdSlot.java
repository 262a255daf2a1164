package ads.jad.storage;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The image loader's memory cache, bounded in bytes. */
public class AdSlot extends LruCache<String, Bitmap> {

    public AdSlot(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
