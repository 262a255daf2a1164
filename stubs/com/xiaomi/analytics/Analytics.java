package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the vendor analytics SDK's entry, which is not part of this program and no registry
 * serves. It hands out one tracker per name; there is no vendor service behind them.
 */
public final class Analytics {

    private static Analytics instance;

    private final HashMap<String, Tracker> trackers = new HashMap<>();
    private boolean debugOn;

    private Analytics() {
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean debugOn) {
        this.debugOn = debugOn;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
