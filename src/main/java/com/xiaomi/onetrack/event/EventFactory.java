package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.dispatch.EventPayload;

/**
 * Makes the events that the dispatcher's tasks hand to the store.
 */
public final class EventFactory {

    private EventFactory() {
    }

    public static EventPayload createInsertEvent(String event, String category, String source, String payload) {
        return new TrackEvent(event, category, source, payload);
    }

    public static EventPayload createReportEvent(String event, String category, String source, String payload) {
        return new TrackEvent(event, category, source, payload);
    }
}
