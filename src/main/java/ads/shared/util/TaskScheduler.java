/*
 * Runs a Runnable repeatedly on a java.util.Timer after a delay and at a fixed interval, posting
 * each run to the SDK's main-thread handler so the work itself runs on the main thread. Each
 * schedule call cancels the previous timer and task first, so one instance drives at most one
 * repeating job.
 */
package ads.shared.util;

import app.util.SdkContext;

import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
    public TimerTask task;
    public Timer timer;

    public static void runOnMain(TaskScheduler task, Runnable r) {
        task.postOnMainThread(r);
    }

    public void cancelTask() {
        if (timer != null) {
            // Cancelling the timer stops further runs, but a run already posted to the main thread
            // can still execute.
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public final void postOnMainThread(final Runnable r) {
        SdkContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (r != null) {
                    r.run();
                }
            }
        });
    }

    public void schedule(long delay, long interval, final Runnable r) {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cleared here and
        // rebuilt below.
        cancelTask();
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (r != null) {
                        runOnMain(TaskScheduler.this, r);
                    }
                }
            };
        }

        if (timer != null) {
            // Timer.schedule repeats with fixed delay and throws if delay is negative or interval
            // is not positive.
            timer.schedule(task, delay, interval);
        }
    }
}
