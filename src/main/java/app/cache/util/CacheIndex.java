package app.cache.util;

import java.util.concurrent.ConcurrentHashMap;

import app.logging.config.CacheRecord;

/** The log cache's index: a record for each cached file, by file name. */
public final class CacheIndex {

    public static final ConcurrentHashMap<String, CacheRecord> records = new ConcurrentHashMap<>();

    public static CacheRecord findRecord(String fileName) {
        return fileName == null ? null : records.get(fileName);
    }
}
