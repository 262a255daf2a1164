/*
 * Runnable that StatusCallback.onDeclined posts after 100 ms in the allowed states; it shows the
 * splash for the callback's launcher and activity.
 */
package sdk.bridge;

public class RetryRunnable implements Runnable {
    public final StatusCallback callback;

    public RetryRunnable(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashLauncher.showSplashFor(this.callback.launcher, this.callback.activity);
    }
}
