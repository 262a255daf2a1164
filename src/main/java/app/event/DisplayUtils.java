package app.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import device.info.FileUtil;

/**
 * dp to px (the callers' names for FileUtil.dpToPx) and taking ad views off the screen.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return FileUtil.dpToPx(context, dp);
    }

    public static class DensityUtil {

        public static int dp2px(Context context, float dp) {
            return FileUtil.dpToPx(context, dp);
        }

        public static int dip2px(Context context, float dp) {
            return FileUtil.dpToPx(context, dp);
        }

        public static int dipToPx(Context context, float dp) {
            return FileUtil.dpToPx(context, dp);
        }

        public static int dpToPx(Context context, float dp) {
            return FileUtil.dpToPx(context, dp);
        }
    }

    /** The callers' names for removing an ad view (or its container) from its parent. */
    public static class AdViewTracker {

        public static void track(View view) {
            removeFromParent(view);
        }

        public static void detach(View view) {
            removeFromParent(view);
        }

        public static void removeFromParent(View view) {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
