/*
 * Receives the UpdateConfig result and, whatever the result code, posts a LaunchRunnable so the
 * splash start runs on the main thread. The launcher and activity are kept here for that runnable
 * to read.
 */
package sdk.bridge;

import android.app.Activity;

import app.config2.MainThread;
import app.net.signedconfig.UpdateConfig;

public class ResultCallback implements UpdateConfig.ResultListener {
    public final SplashLauncher launcher;
    public final Activity activity;

    public ResultCallback(SplashLauncher launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // result is never inspected, so every outcome leads to the same launch.
        MainThread.post(new LaunchRunnable(this));
    }
}
