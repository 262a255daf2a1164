package app.image.cache;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import ad.container.AdInfo;

import java.io.File;

/**
 * Reads the size of an ad's image from its local file and keeps it on the ad record.
 */
public final class ImageDimensionHelper {
    public static final String KEY_WIDTH = "imageWidth";
    public static final String KEY_HEIGHT = "imageHeight";

    public static void fetchImageSize(AdInfo info) {
        if (info == null || info.getCreative() == null) {
            return;
        }
        String path = info.getCreative().getImageUrl();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            info.putExtra(KEY_WIDTH, String.valueOf(options.outWidth));
            info.putExtra(KEY_HEIGHT, String.valueOf(options.outHeight));
        }
    }
}
