/*
 * Queues events without blocking the caller: trackEvent runs an InsertEventTask and
 * trackEventInternal runs a ReportEventTask on TaskExecutor, so the event is built and stored
 * later.
 */
package com.xiaomi.onetrack.dispatch;

import com.xiaomi.onetrack.util.TaskExecutor;

public class EventDispatcher {
    private static final String TAG = null;

    public static void trackEvent(String event, String category, String source, String payload) {
        TaskExecutor.execute(new InsertEventTask(event, category, source, payload));
    }

    public static void trackEventInternal(String event, String category, String source, String payload) {
        TaskExecutor.execute(new ReportEventTask(event, category, source, payload));
    }
}
