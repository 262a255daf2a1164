package com.xiaomi.onetrack.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Upload intervals in milliseconds by send priority + 1; a priority without one waits the default.
 */
public final class IntervalCache {

    private static final Map<Integer, Integer> map = new ConcurrentHashMap<>();

    private IntervalCache() {
    }

    public static Map<Integer, Integer> getMap() {
        return map;
    }
}
