/*
 * Uses the same single background thread posting pattern as HandlerPoster. It also logs the
 * calling thread's id on every post and when the thread is first created, which shows which
 * threads are posting work.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class LoggingPoster {
    private final static String tag = StringDecoder.decode(new byte[]{}, 194);
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 134);

    /**
     * This method is public, so callers can start the thread before the first post. The inner
     * check under the class lock keeps concurrent callers to one thread.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LoggingPoster.class) {
                if (handler == null) {
                    // Logged only when the thread is actually created, with the id of the thread
                    // that triggered it.
                    Log.d(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 122) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 161) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
