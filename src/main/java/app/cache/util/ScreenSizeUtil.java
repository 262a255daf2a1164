/*
 * Returns the screen width or height in pixels from the activity's display metrics.
 */
package app.cache.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSizeUtil {

    public static int getScreenHeight(Activity activity) {
        // A null activity gives 0, and callers that centre content on this value then compute
        // negative positions.
        if (activity == null) return 0;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    public static int getScreenWidth(Activity activity) {
        if (activity == null) return 0;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    
}
