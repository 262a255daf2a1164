/*
 * Lazily creates one shared scheduled pool with four core threads named from a running counter,
 * and lets callers submit tasks without submission exceptions reaching them.
 */
package app.net.core.thread;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LaunchExecutor {

    public static ThreadFactory threadFactory = new ThreadFactory() {

        public AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // The counter starts at 0 and increments before use, so threads are named
            // LaunchExecutor1, LaunchExecutor2 and so on.
            thread.setName("LaunchThreadPoolExecutor" + threadCount.addAndGet(1));
            return thread;
        }
    };

    public static volatile ScheduledThreadPoolExecutor executor;

    public static ScheduledThreadPoolExecutor getExecutor() {
        // This is double-checked locking: volatile on the field makes the newly built pool visible
        // to other threads.
        if (executor == null) {
            synchronized (LaunchExecutor.class) {
                if (executor == null) {
                    executor = new ScheduledThreadPoolExecutor(4, threadFactory);
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable command) {
        try {
            getExecutor().execute(command);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
