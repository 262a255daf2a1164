/*
 * Singleton holding a weak reference to the activity most recently reported by ActivityTracker, so
 * holding it does not keep a finished activity alive.
 */
package ads.shared.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class CurrentActivity {
    public WeakReference<Activity> activityRef;

    public static CurrentActivity getInstance() {
        return InstanceHolder.getInstance();
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        // Null before the first setActivity or after the activity has been collected.
        return null;
    }

    public void setActivity(Activity activity) {
        Activity tracked = getActivity();
        // A new reference is made only when the held activity differs or was collected; passing
        // null stores a reference to null.
        if (tracked == null || tracked != activity) {
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    public static class InstanceHolder {
        public static final CurrentActivity instance = new CurrentActivity();

        public static CurrentActivity getInstance() {
            return instance;
        }
    }
}
