/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application. It keeps
 * weak references to live activities and points CurrentActivity at the activity most recently
 * created, started or resumed. It also derives a foreground/background flag: when the current top
 * activity stops in the main process, isBackground becomes true and VisibilityNotifier is told
 * true, and the next resume clears the flag and sends false. register must be called with the
 * Application before any of this happens, and the list and the flag are unsynchronized state
 * shared by the callbacks.
 */
package ads.shared.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.ActivityUtils;
import device.info.FileUtil;
import app.util.SdkContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {
    /**
     * Weak references let destroyed activities be collected; stale and null entries are pruned on
     * every trackActivity or removeActivity call.
     */
    public final List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();
    /**
     * True from the moment the top activity stops in the main process until the next resume, so
     * each transition is reported once.
     */
    public boolean isBackground;

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CurrentActivity.getInstance().setActivity(activity);
                trackActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivity.getInstance().setActivity(activity);
                // Only the first resume after going to background sends a notification, so
                // switching between activities in the foreground stays silent.
                if (isBackground) {
                    isBackground = false;
                    VisibilityNotifier.getInstance().notifyVisibility(false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivity.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Activity top = CurrentActivity.getInstance().getActivity();
                // A stop counts as going to background only when the stopped activity is the one
                // CurrentActivity holds, in the main process, while the flag is not already set.
                // Example: when A opens B, B's start makes B current before A stops, so A's stop
                // returns early.
                if (activity != top
                        || !FileUtil.isMainProcess(SdkContext.getApplication())
                        || isBackground) {
                    return;
                }
                isBackground = true;
                VisibilityNotifier.getInstance().notifyVisibility(true);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    public void trackActivity(Activity activity) {
        // Removing first keeps at most one entry per activity when the same activity is tracked
        // again.
        removeActivity(activity);
        activityRefs.add(new WeakReference<Activity>(activity));
    }

    public void removeActivity(Activity activity) {
        List<WeakReference<Activity>> cleanup = new ArrayList<WeakReference<Activity>>();
        // also drops null entries from the list
        cleanup.add(null);
        for (int index = 0; index < activityRefs.size(); index++) {
            WeakReference<Activity> ref = activityRefs.get(index);
            if (ref == null) {
                continue;
            }
            Activity target = ref.get();
            // Collects references whose activity ActivityUtils reports as gone, plus the given
            // activity; removal happens after the loop so indexes don't shift during iteration.
            if (ActivityUtils.isActivityGone(target) || target == activity) {
                cleanup.add(ref);
            }
        }
        activityRefs.removeAll(cleanup);
    }

    /**
     * Holder idiom: the singleton is built when this nested class is first loaded by getInstance.
     */
    public static class InstanceHolder {
        public static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }
}
