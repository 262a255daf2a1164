/*
 * Keeps one lazily built, shared BitmapFactory.Options for decoding and converts dp to pixels.
 */
package network.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapOptions {

    public static BitmapFactory.Options sharedOptions;

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 1.5, 15 dp is 22.5 and becomes 23 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options getOptions() {
        if (sharedOptions == null) {
            sharedOptions = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel. On API 19 and below, inSampleSize 2 also halves the
            // width and height, leaving a quarter of the pixels. Every caller gets the same
            // object, so a change one caller makes reaches later callers.
            sharedOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                sharedOptions.inSampleSize = 2;
            }
        }
        return sharedOptions;
    }

}
