/*
 * Reacts to the user's choice in the splash flow. Accepting caches the region and, after 100 ms on
 * the main thread, shows the splash. Declining reads the update config and then either schedules
 * the same splash after 100 ms or finishes the activity and ends the process.
 */
package sdk.bridge;

import android.app.Activity;

import app.config2.MainThread;
import app.listener.ChoiceListener;
import app.net.signedconfig.UpdateConfig;

public class StatusCallback implements ChoiceListener {
    public final SplashLauncher launcher;
    public final Activity activity;

    public StatusCallback(SplashLauncher launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void onDeclined() {
        // Only states 1 and 4 go on to the splash; any other state quits the app.
        UpdateConfig config = UpdateConfig.load();
        boolean shouldRetry = config.getVersionCode() == 1 || UpdateConfig.load().getVersionCode() == 4;
        if (shouldRetry) {
            MainThread.postDelayed(new RetryRunnable(this), 100L);
        } else {
            this.activity.finish();
            // System.exit(0) ends the whole process right after finish, so later lifecycle
            // callbacks of the activity cannot be relied on.
            System.exit(0);
        }
    }

    @Override
    public void onAccepted() {
        // The region is cached before the delayed splash, so it is already in place when
        // RecheckRunnable runs.
        this.launcher.cacheRegion();
        MainThread.postDelayed(new RecheckRunnable(this), 100L);
    }
}
