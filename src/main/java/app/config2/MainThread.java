/*
 * Posts runnables to one Handler that SdkContext.getMainHandler supplies when HandlerHolder is
 * first loaded. getHandler, post and postDelayed all share that stored handler.
 */
package app.config2;

import android.os.Handler;

import app.util.SdkContext;

public class MainThread {
    public static android.os.Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    public static void postDelayed(Runnable runnable, long delay) {
        HandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }


    public static class HandlerHolder {
        public static final Handler HANDLER;

        static {
            // Runs once, on first use of HandlerHolder, so SdkContext must already provide its
            // handler by then.
            HANDLER = SdkContext.getMainHandler();
        }

        public static Handler getHandler() {
            return HANDLER;
        }
    }
}
