package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.ads.core.manager.AdManager;

/**
 * Preferences kept in named files of the application that AdManager holds.
 */
public final class AdPrefs {

    public static SharedPreferences getPrefs(String file) {
        return AdManager.obtain().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String defaultValue) {
        return getPrefs(file).getString(key, defaultValue);
    }

    public static void putString(String file, String key, String value) {
        getPrefs(file).edit().putString(key, value).apply();
    }

    public static void putValue(String file, String key, String value) {
        putString(file, key, value);
    }

    public static int getInt(String file, String key, int defaultValue) {
        return getPrefs(file).getInt(key, defaultValue);
    }

    public static long getLong(String file, String key, long defaultValue) {
        return getPrefs(file).getLong(key, defaultValue);
    }

    public static void putLong(String file, String key, long value) {
        getPrefs(file).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String file, String key) {
        return getPrefs(file).getBoolean(key, false);
    }

    public static void putBoolean(String file, String key, boolean value) {
        getPrefs(file).edit().putBoolean(key, value).apply();
    }

    // The members of a JSON object as text; throws JSONException when the text is not one
    public static HashMap<String, String> parse(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
