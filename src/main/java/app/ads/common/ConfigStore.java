package app.ads.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.core.manager.AdManager;

/**
 * The SDK's stored config values: the ad networks' keys it started with and the values read back
 * by name. Kept in the application's preferences; a value never stored reads as "".
 */
public class ConfigStore {
    public static final String PREFS = "ads_config_store";
    public static final String KEY_TOUTIAO = "toutiao_key";
    public static final String KEY_TENCENT = "tencent_key";
    public static final String KEY_JINGDONG = "jingdong_key";

    public static ConfigStore instance;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = AdManager.obtain().getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        SharedPreferences prefs = prefs();
        String value = prefs == null ? null : prefs.getString(key, null);
        return value == null ? "" : value;
    }

    private static void putValue(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void saveToutiaoKey(String key) {
        putValue(KEY_TOUTIAO, key);
    }

    public void saveTencentKey(String key) {
        putValue(KEY_TENCENT, key);
    }

    public void saveJingdongKey(String key) {
        putValue(KEY_JINGDONG, key);
    }
}
