package app.monitor;

import android.app.Activity;

import app.ads.core.manager.AdManager;

import java.util.concurrent.Future;

/**
 * The login session's heartbeat: each beat checks that the game's activity is still there and
 * ends the watch once the game has gone.
 */
public class ProcessWatcher implements Runnable {

    private volatile Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancelWatch(boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        Activity activity = AdManager.obtain().getActivity();
        if (activity == null || activity.isFinishing()) {
            cancelWatch(false);
        }
    }
}
