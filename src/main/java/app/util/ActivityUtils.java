/*
 * Resolves the Activity behind a View and tests whether an Activity is still usable or in
 * portrait; a null Activity counts as gone and as not portrait.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {
    /**
     * Walks from the view up through its parents and returns the first Context that is itself an
     * Activity; a parent that is not a View ends the walk with null.
     */
    public static Activity findActivity(View view) {
        View root = view;
        while (root != null) {
            Context context = root.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            ViewParent parent = root.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            root = (View) parent;
        }
        return null;
    }

    public static boolean isActivityGone(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /** Whether the Activity shows in portrait; false without an Activity. */
    public static boolean isToken(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
