/*
 * Carries the four strings from EventDispatcher.trackEventInternal to the executor thread, where
 * run builds the event with EventFactory.createReportEvent and adds it to the EventStore
 * singleton. The fields are final, so the inputs are fixed once the task is queued.
 */
package com.xiaomi.onetrack.dispatch;

import com.xiaomi.onetrack.event.EventFactory;
import com.xiaomi.onetrack.storage.EventStore;

/**
 * Creates the event on the executor thread and hands it to the event store.
 */
public final class ReportEventTask implements Runnable {
    public final String eventName;
    public final String category;
    public final String source;
    public final String payloadJson;

    public ReportEventTask(String event, String category, String source, String payload) {
        eventName = event;
        this.category = category;
        this.source = source;
        payloadJson = payload;
    }

    @Override
    public void run() {
        EventPayload event = EventFactory.createReportEvent(eventName, category, source, payloadJson);
        EventStore.getInstance().add(event);
    }
}
