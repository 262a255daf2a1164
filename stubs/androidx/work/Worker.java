package androidx.work;

import android.content.Context;

/**
 * Stand-in for WorkManager's worker base class (androidx.work, served only from Google's
 * repository): {@link #doWork} runs on a background thread; a cancelled work is told by
 * {@link #isStopped}.
 */
public abstract class Worker {

    private final Context context;
    private final Data inputData;
    volatile boolean stopped;

    public Worker(Context context, WorkerParameters parameters) {
        this.context = context.getApplicationContext();
        this.inputData = parameters.inputData;
    }

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return context;
    }

    public final Data getInputData() {
        return inputData;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public static final class Result {
        final boolean success;

        private Result(boolean success) {
            this.success = success;
        }

        public static Result success() {
            return new Result(true);
        }

        public static Result failure() {
            return new Result(false);
        }
    }
}
