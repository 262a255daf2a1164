/*
 * Wraps one SharedPreferences file per name with typed getters and putters, and keeps one wrapper
 * per name in a static synchronized map. Each put has a WithMode variant that chooses between
 * commit, which writes synchronously on the calling thread, and apply, which updates memory at
 * once and writes to disk in the background. The plain put methods pass false and so use apply.
 * Getters without a default supply fixed fallbacks.
 */
package datastore.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.location.util.AppContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses the Android lint ApplySharedPref warning that the commit calls would otherwise raise.
 */
@SuppressLint("ApplySharedPref")

public final class SpUtils {
    /**
     * Public, so callers can edit the file directly, as CacheStore.remove does.
     */
    public SharedPreferences preferences;
    /**
     * Keyed by name only, so the mode plays no part in the lookup.
     */
    public static final Map<String, SpUtils> instances = Collections.synchronizedMap(new HashMap<String, SpUtils>());
    /**
     * 需要外部初始化全局ApplicationContext
     */
    public SpUtils(String name, int mode) {
        preferences = AppContext.getContext().getSharedPreferences(name, mode);

    }
    /**
     * Uses MODE_PRIVATE, under which the file is readable only by this app.
     */
    public static SpUtils getDefault(String name) {
        return SpUtils.getInstance(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取SpUtils对象，同名共用一个实例；名称为空白时使用"spUtils"
     */
    public static SpUtils getInstance(String name, int mode) {
        if (isBlank(name)){
            name = "spUtils";
        }
        // Checks once without locking and again inside the class lock, so two threads asking for a
        // new name create only one wrapper. A cached name returns its first wrapper, whatever mode
        // is passed.
        SpUtils manager = instances.get(name);
        if (manager == null) {
            synchronized (SpUtils.class) {
                manager = instances.get(name);
                if (manager == null) {
                    manager = new SpUtils(name, mode);
                    instances.put(name, manager);
                }
            }
        }
        return manager;
    }

    /**
     * True for null, "" and strings made only of Character.isWhitespace characters, such as " \t";
     * false once any other character appears, as in " a ".
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getStringOrEmpty(String key){
        return getStringOr(key, "");
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value that is not a string.
     */
    public String getStringOr(String key, String defValue){
        return preferences.getString(key, defValue);
    }

    /**
     * Each call opens its own editor for a single change, and the boolean that commit returns is
     * discarded.
     */
    public void putStringWithMode(String key, String value, boolean syn){
        if (syn){
            preferences.edit().putString(key, value).commit();
        }else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putString(String key, String value){
        putStringWithMode(key, value, false);
    }

    public void putIntWithMode(String key, int value, boolean syn){
        if (syn){
            preferences.edit().putInt(key, value).commit();
        }else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putInt(String key, int value){
        putIntWithMode(key, value, false);
    }

    /**
     * A missing key reads as -1, the same as a stored -1.
     */
    public int getInt(String key){
        return getIntOr(key, -1);
    }

    public int getIntOr(String key, int defValue){
        return preferences.getInt(key, defValue);
    }

    public void putFloatWithMode(String key, float value, boolean syn){
        if (syn){
            preferences.edit().putFloat(key, value).commit();
        }else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public void putFloat(String key, float value){
        putFloatWithMode(key, value, false);
    }

    public float getFloatOr(String key, float defValue){
        return preferences.getFloat(key, defValue);
    }

    /**
     * A missing key reads as -1.0F.
     */
    public float getFloat(String key){
        return getFloatOr(key, -1.0F);
    }

    public void putBooleanWithMode(String key, boolean value, boolean syn){
        if (syn){
            preferences.edit().putBoolean(key, value).commit();
        }else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value){
        putBooleanWithMode(key, value, false);
    }

    public boolean getBooleanOr(String key, boolean defValue){
        return preferences.getBoolean(key, defValue);
    }

    /**
     * A missing key reads as false, which cannot be told apart from a stored false.
     */
    public boolean getBoolean(String key){
        return getBooleanOr(key, false);
    }

    public void putLongWithMode(String key, long value, boolean syn){
        if (syn){
            preferences.edit().putLong(key, value).commit();
        }else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public void putLong(String key, long value){
        putLongWithMode(key, value, false);
    }

    public long getLongOr(String key, long defValue){
        return preferences.getLong(key, defValue);
    }

    /**
     * A missing key reads as -1L.
     */
    public long getLong(String key){
        return getLongOr(key, -1L);
    }

    public void putStringSetWithMode(String key, Set<String> value, boolean syn){
        if (syn){
            preferences.edit().putStringSet(key, value).commit();
        }else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public void putStringSet(String key, Set<String> defValue){
        putStringSetWithMode(key, defValue, false);
    }

    public Set<String> getStringSetOr(String key, Set<String> defValue){
        return preferences.getStringSet(key, defValue);
    }

    /**
     * A missing key gives Collections.emptySet(), which is immutable.
     */
    public Set<String> getStringSet(String key){
        return getStringSetOr(key, Collections.<String>emptySet());
    }

    /**
     * Supplies the bulk copy made by CacheStore.loadAll.
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

}
