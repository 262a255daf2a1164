package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's event API, which is not part of this program and no
 * registry serves. There is no Umeng service to send to: each event is written to the log and
 * kept, in the order it came, with a copy of its properties.
 */
public final class MobclickAgent {

    public static final class Event {
        public final String id;
        public final Map<String, Object> properties;

        Event(String id, Map<String, Object> properties) {
            this.id = id;
            this.properties = properties;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    private MobclickAgent() {
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> properties) {
        Map<String, Object> copy = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
        events.add(new Event(eventId, copy));
        Log.i("MobclickAgent", "event " + eventId + " " + copy);
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
