/*
 * Runnable that ResultCallback posts to the main thread; it passes that callback's launcher and
 * activity to SplashLauncher.startFromActivity.
 */
package sdk.bridge;

public class LaunchRunnable implements Runnable {
    public final ResultCallback callback;

    public LaunchRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashLauncher.startFromActivity(this.callback.launcher, this.callback.activity);
    }
}
