/*
 * Runs Runnables on the Android main looper: directly when already on the main thread, otherwise
 * by posting through a new MainHandler. MainHandler also forwards messages to a MessageCallback
 * held only through a WeakReference, so once that callback is collected, messages are dropped.
 */
package app.location.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainThread {

    public static void runOnMainThread(Runnable runnable) {
        if (null == runnable) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A zero delay still queues the task; it runs after the main thread finishes its
            // current work.
            new MainHandler(null, Looper.getMainLooper()).postDelayed(runnable, 0);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (null == runnable) return;
        // Always posts, even from the main thread with a zero delay, so the task never runs inside
        // this call.
        new MainHandler(null, Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static class MainHandler extends Handler {
        public WeakReference<MessageCallback> callback;

        public MainHandler(MessageCallback callback, Looper looper) {
            super(looper);
            if (callback != null) {
                this.callback = new WeakReference<MessageCallback>(callback);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Handlers built by runOnMainThread have a null callback, so any message they get is
            // ignored.
            if (callback != null) {
                MessageCallback messageCallback = callback.get();
                if (messageCallback != null) {
                    messageCallback.onMessage(msg);
                }
            }
        }
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }
}
