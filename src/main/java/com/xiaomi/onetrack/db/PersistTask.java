package com.xiaomi.onetrack.db;

import java.util.List;

/**
 * Writes config records on the database thread.
 */
public final class PersistTask implements Runnable {
    public final ConfigManager manager;
    public final List<CacheRecord> records;

    public PersistTask(ConfigManager manager, List<CacheRecord> records) {
        this.manager = manager;
        this.records = records;
    }

    @Override
    public void run() {
        ConfigManager.persistEntriesOf(manager, records);
    }
}
