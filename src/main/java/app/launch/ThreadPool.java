/*
 * Creates one shared executor at class load, sized from the processor count with a floor of four.
 */
package app.launch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    public static final ExecutorService executor;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        if (processors < 4) {
            processors = 4;
        }
        // On 4 cores this gives 5 core threads and at most 9 threads, with a 128-slot queue. Extra
        // threads start only once the queue is full, and tasks beyond that are rejected.
        executor = new ThreadPoolExecutor(processors + 1,
                processors * 2 + 1,
                1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128));
        Executors.newSingleThreadExecutor();
    }
}
