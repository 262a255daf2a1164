package com.xiaomi.onetrack.util;

/**
 * The cached result of the key exchange (encrypted by ConfigCrypto) and when it was fetched.
 */
public final class ConfigPrefs {

    private static final String KEY_CONFIG = "id_config";
    private static final String KEY_UPDATE_TIME = "id_config_time";

    private ConfigPrefs() {
    }

    public static String getConfig() {
        return PrefsStore.prefs().getString(KEY_CONFIG, "");
    }

    public static void setConfig(String config) {
        PrefsStore.prefs().edit().putString(KEY_CONFIG, config).apply();
    }

    public static void setLastUpdateTime(long time) {
        PrefsStore.prefs().edit().putLong(KEY_UPDATE_TIME, time).apply();
    }
}
