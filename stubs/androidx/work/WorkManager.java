package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for WorkManager (androidx.work, served only from Google's repository): runs each
 * enqueued work's worker on a background thread. A unique work whose name is still queued or
 * running is kept and the new request dropped (KEEP); cancelling by tag stops the works that
 * carry the tag.
 */
public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Work> uniqueWorks = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Work queued = uniqueWorks.get(name);
        if (queued != null && !queued.finished) {
            return;
        }
        final Work work = new Work(request);
        uniqueWorks.put(name, work);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                work.run();
            }
        });
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        List<Work> works = new ArrayList<>(uniqueWorks.values());
        for (Work work : works) {
            if (work.request.tags.contains(tag)) {
                work.cancel();
            }
        }
    }

    private final class Work {
        final OneTimeWorkRequest request;
        volatile boolean finished;
        volatile boolean cancelled;
        volatile Worker worker;

        Work(OneTimeWorkRequest request) {
            this.request = request;
        }

        void run() {
            try {
                if (cancelled) {
                    return;
                }
                worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData));
                worker.stopped = cancelled;
                worker.doWork();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                finished = true;
            }
        }

        void cancel() {
            cancelled = true;
            finished = true;
            Worker current = worker;
            if (current != null) {
                current.stopped = true;
            }
        }
    }
}
