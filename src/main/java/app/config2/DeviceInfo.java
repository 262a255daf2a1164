package app.config2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size that the banner and splash views lay their ads out by.
 */
public final class DeviceInfo {

    public static AdStateInfo getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdStateInfo(metrics.widthPixels, metrics.heightPixels);
    }
}
