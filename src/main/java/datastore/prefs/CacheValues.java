/*
 * Maps between typed values and SpUtils calls. readValue picks a getter from the requested class,
 * and writeValue picks a setter from the value's runtime type. Both log exceptions and return null
 * or false instead of throwing.
 */
package datastore.prefs;

import android.text.TextUtils;

import app.location.util.LogUtil;

import java.util.Set;

public class CacheValues {


    /**
     * Only primitive class literals select a typed getter, so Integer.class is read as a string. A
     * missing key yields the SpUtils default, such as -1 for int.class. Reading a key stored with
     * another type makes SharedPreferences throw ClassCastException, which is logged here and
     * gives null.
     */
    public static Object readValue(SpUtils prefs, String key, Class<?> cl) {
        try {
            if (prefs == null || TextUtils.isEmpty(key)) {
                return null;
            }
            if (cl == null) {
                return null;
            }

            if (cl == int.class) {
                return prefs.getInt(key);
            } else if (cl == long.class) {
                return prefs.getLong(key);
            } else if (cl == float.class) {
                return prefs.getFloat(key);
            } else if (cl == boolean.class) {
                return prefs.getBoolean(key);
            } else if (cl == Set.class) {
                return prefs.getStringSet(key);
            }
            // any other type is read as a string
            return prefs.getStringOrEmpty(key);
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return null;
    }

    /**
     * 只能写入 String、Long、Float、Integer、Boolean 和 Set，其他类型返回 false。
     */
    public static boolean writeValue(SpUtils prefs, String key, Object value) {
        // A true result means the change was queued with apply, not that it has reached disk.
        try {
            if (prefs == null || TextUtils.isEmpty(key)) {
                return false;
            }
            if (value == null) {
                return false;
            }

            if (value instanceof String) {
                prefs.putString(key, (String) value);
                return true;
            }else if (value instanceof Long) {
                prefs.putLong(key, (Long) value);
                return true;
            }else if(value instanceof Float){
                prefs.putFloat(key, (Float) value);
                return true;
            }else if(value instanceof Integer){
                prefs.putInt(key, (Integer) value);
                return true;
            }else if(value instanceof Boolean){
                prefs.putBoolean(key, (Boolean) value);
                return true;
            }else if(value instanceof Set){
                prefs.putStringSet(key, (Set<String>) value);
                return true;
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return false;
    }
}
