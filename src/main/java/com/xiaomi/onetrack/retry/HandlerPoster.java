/*
 * Runs posted Runnables on a single, lazily started background HandlerThread. The first post
 * creates the thread and its Handler, and later posts queue in order on the same looper.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.StringDecoder;

public class HandlerPoster {
    private final static String tag = StringDecoder.decode(new byte[]{}, 114);
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 191);

    private static void ensureHandler() {
        // The second check under the class lock means concurrent first posts start only one
        // thread.
        if (handler == null) {
            synchronized (HandlerPoster.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
