/*
 * Runnable that StatusCallback.onAccepted posts after 100 ms; it shows the splash for the
 * callback's launcher and activity.
 */
package sdk.bridge;

public class RecheckRunnable implements Runnable {
    public final StatusCallback callback;

    public RecheckRunnable(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashLauncher.showSplashFor(this.callback.launcher, this.callback.activity);
    }
}
