package analytics.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts the events that pass the analytics hub, by name: how often each came, how often it came
 * again after the first time, and when it came last. The events in the watch list set a trigger
 * flag and are handed to the listener.
 */
public final class StatsStore {

    public interface EventListener {
        void onEvent(String eventId, HashMap<String, String> values);
    }

    private static final StatsStore INSTANCE = new StatsStore();

    private final HashMap<String, Integer> counts = new HashMap<>();
    private final HashMap<String, Long> times = new HashMap<>();
    private final Set<String> watched = new HashSet<>();
    private final Set<String> triggered = new HashSet<>();
    private EventListener listener;

    public static StatsStore getInstance() {
        return INSTANCE;
    }

    public void track(String eventId, HashMap<String, String> values) {
        EventListener notify = null;
        synchronized (this) {
            Integer count = counts.get(eventId);
            counts.put(eventId, count == null ? 1 : count + 1);
            times.put(eventId, System.currentTimeMillis());
            if (watched.contains(eventId)) {
                triggered.add(eventId);
                notify = listener;
            }
        }
        if (notify != null) {
            notify.onEvent(eventId, values);
        }
    }

    public synchronized void setListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized int getDisplayCount(String eventId) {
        Integer count = counts.get(eventId);
        return count == null ? 0 : count;
    }

    public synchronized int getRetryCount(String eventId) {
        return Math.max(0, getDisplayCount(eventId) - 1);
    }

    public synchronized boolean getFlag(String eventId) {
        return triggered.contains(eventId);
    }

    public synchronized long getSavedTime(String eventId) {
        Long time = times.get(eventId);
        return time == null ? 0 : time;
    }

    public synchronized void saveList(List<String> eventIds) {
        watched.clear();
        if (eventIds != null) {
            watched.addAll(new ArrayList<>(eventIds));
        }
    }
}
