/*
 * Builds two shared executors once, in the static initializer: a bounded worker pool whose size
 * scales with the CPU count, and a single low-priority scheduled thread. executeIo hands tasks to
 * the worker pool, while the scheduled executor is reached only through its public field.
 */
package app.util;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static final ExecutorService workerExecutor;

    public static final ScheduledExecutorService scheduledExecutor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Sizes assume at least four CPUs: a 2-core device gets core 5 and max 9, and an 8-core
        // device gets core 9 and max 17.
        int corePoolSize = Math.max(cpuCount, 4) + 1;
        int maxPoolSize = Math.max(cpuCount, 4) * 2 + 1;
        final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // The counter starts at 1 and is appended to each thread name so pool threads can
                // be told apart; priority 7 is above the normal 5.
                Thread thread = new Thread(runnable, StringDecoder2.decode(new byte[]{}, 0x3) + counter.getAndIncrement());
                thread.setPriority(7);
                return thread;
            }
        };
        // Tasks first queue up to 256 before threads beyond the core size start. Those extra
        // threads end after one idle second. Once max threads are busy and the queue is full,
        // DiscardPolicy drops new tasks without throwing.
        workerExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256), threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, AdLogger.decode(new byte[]{}, 0x9b));
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });

    }

    /**
     * A task dropped while the pool is saturated is lost without notice, so callers get no signal
     * that it never ran.
     */
    public static void executeIo(Runnable task) {
        workerExecutor.execute(task);
    }
}
