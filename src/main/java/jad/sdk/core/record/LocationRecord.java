package jad.sdk.core.record;

import datastore.prefs.CacheStore;

/** When the device location was last queried, kept in the cache store. */
public class LocationRecord {
    public static final String KEY = "loc_query_time";
    public static final LocationRecord INSTANCE = new LocationRecord();

    public static LocationRecord getInstance() {
        return INSTANCE;
    }

    public long getLastRequestTime() {
        Long time = CacheStore.getInstance().getSuffixedValue(KEY, long.class);
        return time != null ? time : 0L;
    }

    public void saveLastRequestTime(long time) {
        CacheStore.getInstance().put(KEY, time);
    }
}
