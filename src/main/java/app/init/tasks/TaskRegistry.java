package app.init.tasks;

import android.app.Application;

import app.util.Logger;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry for application initialization tasks.
 * <p>
 * Keeps the ordered list of {@link InitTask} implementations and runs each of them either on the
 * main thread via {@link ThreadUtils#runOnMainThread(Runnable)} or on
 * {@link ThreadPools#workerExecutor}, depending on {@link InitTask#runOnMainThread()}.
 * <p>
 * Usage:
 * - Call {@link #initAll(Application)} to run all registered tasks.
 * <p>
 * Notes:
 * - Tasks are scheduled in declaration order.
 */
public class TaskRegistry {

    /**
     * The ordered list of initialization task classes, created on first use by {@link #getTasks()}.
     */
    public static List<Class<? extends InitTask>> tasks;

    /**
     * Return the ordered list of initialization task classes, creating it on first use.
     *
     * @return a list of {@link InitTask} implementing class objects in execution order
     */
    public static List<Class<? extends InitTask>> getTasks() {
        if (tasks == null) {
            tasks = new ArrayList<>();

            tasks.add(DeferredInitTask.class);
            tasks.add(AppInitTask.class);
            tasks.add(CoreInitTask.class);
            tasks.add(ReceiverRegisterTask.class);
            tasks.add(DebugToggleTask.class);
            tasks.add(SdkInitTask.class);
            tasks.add(LandingPageInitTask.class);
        }
        return tasks;
    }

    /**
     * Runs an {@link InitTask} on the main thread.
     * <p>
     * Execution is delegated to {@link ThreadUtils#runOnMainThread(Runnable)}.
     *
     * @param task        the initialization task to run (may be null)
     * @param application the Application instance to pass to the task's init method
     */
    public static void initOnMainThread(final InitTask task, final Application application) {
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (task != null) {
                    task.init(application);
                }
            }
        });
    }

    /**
     * Runs an {@link InitTask} on a background worker thread.
     * <p>
     * Submission is handled by {@link ThreadPools#workerExecutor}.
     *
     * @param task        the initialization task to run (may be null)
     * @param application the Application instance to pass to the task's init method
     */
    public static void initOnWorker(final InitTask task, final Application application) {
        ThreadPools.workerExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (task != null) {
                    task.init(application);
                }
            }
        });
    }

    /**
     * Construct and execute all registered initialization tasks.
     * <p>
     * For each class listed in {@link #getTasks()}:
     * - instantiate the task via reflection using its no-arg constructor
     * - if instantiated and {@link InitTask#runOnMainThread()} is true, schedule it on the main thread
     * - otherwise schedule it on the background worker thread
     * <p>
     * The method catches and logs instantiation exceptions rather than failing the entire startup.
     *
     * @param application the application instance passed into each task at runtime
     */
    public static void initAll(Application application) {
        for (Class<? extends InitTask> taskClz : getTasks()) {
            if (taskClz == null) {
                continue;
            }

            // Instantiate task. If it fails, log the issue instead of crashing the app startup.
            InitTask task = null;
            try {
                task = taskClz.newInstance();
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 24), e.getMessage());
            }

            // Schedule execution based on whether the task must run on the main thread.
            if (task != null) {
                if (task.runOnMainThread()) {
                    initOnMainThread(task, application);
                } else {
                    initOnWorker(task, application);
                }
            }
        }
    }

}
