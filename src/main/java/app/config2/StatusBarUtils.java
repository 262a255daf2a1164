package app.config2;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The height of the system status bar, which full-screen ad layouts keep clear of.
 */
public final class StatusBarUtils {

    /** The status bar's height in pixels, from the window's insets; 0 when there is no window manager. */
    public static int getStatusBarHeight(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return 0;
        }
        return windowManager.getCurrentWindowMetrics().getWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
    }
}
