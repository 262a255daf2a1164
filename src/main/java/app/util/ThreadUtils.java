/*
 * Provides a shared cached thread pool and a helper that runs a task on the main thread. The task
 * runs directly when the caller is already on the main thread; otherwise it is posted to the SDK
 * main handler.
 */
package app.util;

import device.info.FileUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    public final static ExecutorService executor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs synchronously; from other threads it runs later, after
        // this call has returned.
        if (FileUtil.isMainThread()) {
            runnable.run();
        } else {
            SdkContext.getMainHandler().post(runnable);
        }
    }
}
