/*
 * Holds three executors and routes Task objects to one of them by an integer pool type: a
 * single-thread executor, a cached pool and a fixed pool of two threads. A shared instance is
 * created on first use through the nested holder class, though the public constructor also allows
 * separate instances. Plain Runnables are wrapped in an anonymous Task that sleeps for the
 * requested delay on a pool thread, logs, then runs the Runnable. The wrapped path always uses the
 * cached pool.
 */
package app.event.TaskExecutor;

import app.util.Logger;
import app.strings.AdLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 统一管理线程池(fixedPool, cachedPool, singlePool)
 * 从而执行具体的Task封装任务
 */
public class ThreadPoolManager {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public ThreadPoolManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHolder.getInstance();
    }

    public static final class ThreadPoolHolder {
        public final static ThreadPoolManager INSTANCE = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Defaults to pool type 2, the cached pool.
     */
    public void execute(Task task) {
        execute(task, 2);
    }

    /**
     * 执行任务
     *
     * @param task     任务
     * @param poolType 线程池类型
     */
    public void execute(Task task, int poolType) {
        ExecutorService pool = null;
        switch (poolType) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            // Any type other than 1, 2 or 3 drops the task silently without running it.
            default:
                return;
        }
        pool.execute(task);
    }


    /**
     * 以0延迟提交任务
     */
    public void post(final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * Task进行包装封装, 从而实现,post功能
     */
    public void postDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable == null) {
            return;
        }
        Task task = new Task() {

            @Override
            public void work() {
                try {
                    // The delay is spent blocking this pool thread rather than being scheduled. If
                    // the thread is interrupted, the wait ends early and the runnable still runs.
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String msg = AdLogger.decode(new byte[]{}, 182) + getPriority();
                Logger.log(AdLogger.decode(new byte[]{}, 188), msg);

                runnable.run();
            }
        };
        // Priority is the current time in whole seconds, truncated to int. Here it is only read
        // back for the log message, since none of these executors orders tasks by it.
        task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
        execute(task);
    }


}
