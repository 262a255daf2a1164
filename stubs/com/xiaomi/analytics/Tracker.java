package com.xiaomi.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor analytics SDK's tracker, which is not part of this program and no
 * registry serves. With no vendor service to send to, each tracked action is written to the log
 * and kept in the order it came.
 */
public final class Tracker {

    private final String name;
    private final List<Action> actions = new ArrayList<>();

    Tracker(String name) {
        this.name = name;
    }

    public synchronized void track(String configKey, Action action, LogEvent.IdType idType) {
        actions.add(action);
        Log.i("Tracker", name + " " + configKey + " " + idType + " " + action.getParams());
    }

    public synchronized void track(String configKey, Action action) {
        track(configKey, action, null);
    }

    public synchronized List<Action> getActions() {
        return new ArrayList<>(actions);
    }
}
