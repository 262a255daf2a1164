package com.xiaomi.onetrack.db;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

/**
 * Deletes one app's config row on the database thread.
 */
public final class RemoveTask implements Runnable {
    public final ConfigManager manager;
    public final String key;

    public RemoveTask(ConfigManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        ConfigManager.getDbHelper(manager).getWritableDatabase().delete(StringDecoder2.decode(new byte[]{}, 142),
                AdLogger.decode(new byte[]{}, 202), new String[]{key});
    }
}
