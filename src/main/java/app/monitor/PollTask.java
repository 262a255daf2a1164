package app.monitor;

import java.util.concurrent.Future;

/**
 * A status poll run at a fixed rate: each run checks whether a stop was asked for; a run that sees
 * it cancels the schedule, and the first such run tells the callback once.
 */
public class PollTask implements Runnable {

    private volatile boolean stopRequested;
    private volatile PollCallback callback;
    private volatile Future<?> future;
    private boolean stopped;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setCallback(PollCallback callback) {
        this.callback = callback;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    @Override
    public void run() {
        if (!stopRequested) {
            return;
        }
        // the future may come only after the run that told the callback: a later run cancels it
        if (future != null) {
            future.cancel(false);
        }
        if (stopped) {
            return;
        }
        stopped = true;
        if (callback != null) {
            callback.onStop();
        }
    }
}
