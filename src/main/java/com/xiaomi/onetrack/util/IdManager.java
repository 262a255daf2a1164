package com.xiaomi.onetrack.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this installation: a random UUID made on first use and kept in the preferences.
 */
public final class IdManager {

    private static final String KEY_INSTANCE_ID = "instance_id";
    private static final IdManager instance = new IdManager();

    private IdManager() {
    }

    public static IdManager getInstance() {
        return instance;
    }

    public synchronized String getInstanceId() {
        SharedPreferences prefs = PrefsStore.prefs();
        String id = prefs.getString(KEY_INSTANCE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }
}
