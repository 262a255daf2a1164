/*
 * A Handler that forwards each message to a MessageCallback held through a weak reference, so
 * queued messages do not keep the callback alive; once the callback is collected, messages are
 * dropped.
 */
package app.exposure;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 对Handler的Message进行处理并回调结果
 */
public class TrackerHandler extends Handler {
    public final WeakReference callbackRef;

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    public TrackerHandler(MessageCallback callback) {
        super();
        callbackRef = new WeakReference(callback);

    }

    public void handleMessage(Message msg) {
        MessageCallback callback = (MessageCallback) callbackRef.get();
        if (callback != null && null != msg) {
            callback.onMessage(msg);
        }
    }
}
