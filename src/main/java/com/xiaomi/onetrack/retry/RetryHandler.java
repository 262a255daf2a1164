/*
 * Drives uploads of pending events on a Looper thread, where each message code is an event type
 * and one reserved code starts an exponential-backoff retry. Callers queue per-type uploads
 * through schedule, and handleMessage performs them through UploadManager. A failed upload starts
 * a backoff chain that doubles currentDelay up to a cap and resets it after a success. The network
 * receiver is registered with this handler as its scheduler, so its callbacks and all message
 * handling share one thread and one currentDelay. While a backoff message is queued, schedule adds
 * no per-type messages.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import com.xiaomi.onetrack.db.OneTrackConfig;
import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String LOG_TAG = null;
    private static final int MAX_DELAY_MS = 1200000;
    private static final int SECOND_DELAY_MS = 15000;
    private static final int INITIAL_DELAY_MS = 5000;
    private final int MAX_BACKOFF_MS;
    private final int BASE_DELAY_MS;
    /**
     * Reserved what code for backoff retries; per-type messages use the event type itself as what,
     * so an event type of 1000 would be handled as a backoff retry.
     */
    private final int MSG_RETRY;
    private AtomicBoolean started;
    /**
     * Delay for the next backoff retry: it starts at BASE_DELAY_MS and doubles on each failed
     * backoff upload, e.g. 10000, 20000, 40000 up to 640000, then 1280000 clamped to 1200000.
     */
    private int currentDelay;
    private BroadcastReceiver receiver;

    public RetryHandler(Looper looper) {
        super(looper);
        MSG_RETRY = 1000;
        BASE_DELAY_MS = 10000;
        MAX_BACKOFF_MS = 1200000;
        currentDelay = BASE_DELAY_MS;
        started = new AtomicBoolean(false);
        // The receiver must exist before registration, which happens here so that network
        // broadcasts arrive as soon as the handler is built.
        receiver = new RetryReceiver(this);
        registerNetworkReceiver(AppContext.getContext());
    }

    // 供同包的任务读取 started 标志
    public static AtomicBoolean getStarted(RetryHandler handler) {
        return handler.started;
    }

    public void start() {
        TaskExecutor.execute(new RetryStartTask(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Drops the message without uploading or queueing a retry unless identity is available,
        // uploading is allowed and isEnabled reports false.
        if (!OneTrackConfig.isIdentityAvailable() || !OneTrackConfig.isAllowed() || OneTrackConfig.isEnabled()) {
            Logger.log(AdLogger.decode(new byte[]{}, 10),
                    AdLogger.decode(new byte[]{}, 151) + OneTrackConfig.isIdentityAvailable() + AdLogger.decode(new byte[]{}, 221) + OneTrackConfig.isAllowed()
                    + AdLogger.decode(new byte[]{}, 111) + OneTrackConfig.isEnabled());
            return;
        }
        int what = msg.what;
        // The reserved code takes the backoff path; any other code is taken as an event type to
        // upload.
        if (what == MSG_RETRY) {
            retryWithBackoff();
            return;
        }
        boolean success = UploadManager.getInstance().uploadPending(what);
        Logger.log(AdLogger.decode(new byte[]{}, 215),
                StringDecoder2.decode(new byte[]{}, 127) + success
                + AdLogger.decode(new byte[]{}, 45) + what);
        // 发送成功了，就不需要重试了
        if (success) {
            return;
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 206),
                StringDecoder2.decode(new byte[]{}, 190));
        // 本次重试失败，若没有退避重试消息，就按当前延时发送一个
        if (!hasMessages(MSG_RETRY)) {
            sendEmptyMessageDelayed(MSG_RETRY, currentDelay);
            Logger.log(StringDecoder2.decode(new byte[]{}, 226),
                    AdLogger.decode(new byte[]{}, 234)
                    + currentDelay);
        }
    }
    /**
     * Queues an upload for eventType, either at once or after the configured interval; if a
     * backoff retry is already queued it returns without queueing anything.
     */
    public void schedule(int eventType, boolean immediate) {
        if (hasMessages(MSG_RETRY)) {
            Logger.log(AdLogger.decode(new byte[]{}, 188),
                    AdLogger.decode(new byte[]{}, 194) + eventType);
            return;
        }
        if (immediate) {
            // Removing the pending message lets an immediate request replace a later one instead
            // of being skipped by the check below.
            removeMessages(eventType);
        }
        if (!hasMessages(eventType)) {
            long delay = immediate ? 0 : OneTrackConfig.getUploadInterval(eventType);
            Logger.log(AdLogger.decode(new byte[]{}, 191),
                    StringDecoder2.decode(new byte[]{}, 221) + eventType
                    + AdLogger.decode(new byte[]{}, 238) + delay);
            sendDelayedMessage(eventType, delay);
        }
    }

    /**
     * Uploads event type 2 whatever type failed; on success no new retry is posted, so the chain
     * ends until handleMessage sees another failure.
     */
    private void retryWithBackoff() {
        boolean success = UploadManager.getInstance().uploadPending(2);
        // 成功则重置延时，失败则延时加倍（有上限）后再次重试
        if (success) {
            currentDelay = BASE_DELAY_MS;
            Logger.log(AdLogger.decode(new byte[]{}, 120),
                    StringDecoder2.decode(new byte[]{}, 167));
        } else {
            // Clears any queued duplicate so that at most one backoff message is pending.
            removeMessages(MSG_RETRY);
            currentDelay *= 2;
            if (currentDelay > MAX_BACKOFF_MS) {
                currentDelay = MAX_BACKOFF_MS;
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 166),
                    AdLogger.decode(new byte[]{}, 12) + currentDelay);
            sendEmptyMessageDelayed(MSG_RETRY, currentDelay);
        }
    }


    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AdLogger.decode(new byte[]{}, 37));
            // Passing this handler as the scheduler runs onReceive on this handler's Looper
            // thread; if registration throws, the error is logged and the handler works without
            // the receiver.
            context.registerReceiver(receiver, intentFilter, null, RetryHandler.this);
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 60),
                    StringDecoder2.decode(new byte[]{}, 109) + e);
        }
    }

    private void sendDelayedMessage(int event, long delay) {
        // Removing first keeps at most one queued message per event type.
        removeMessages(event);
        Logger.log(StringDecoder2.decode(new byte[]{}, 118),
                StringDecoder2.decode(new byte[]{}, 62) + event
                + AdLogger.decode(new byte[]{}, 162) + delay);
        sendEmptyMessageDelayed(event, delay);
    }

}
