/*
 * Keeps a two-level key-value cache: an in-memory HashMap in front of one SharedPreferences file
 * reached through SpUtils, with both guarded by a single read-write lock. On a read, the map is
 * checked first; on a miss, CacheValues.readValue reads the file without filling the map, and
 * convertValue then coerces the result to the requested class. Writes go through putValue, which
 * writes the file via CacheValues.writeValue and copies the value into the map only when that
 * write succeeds. The suffixed methods and put append LocationProvider.getSuffix() to the key, so
 * such values must be read back through a matching suffixed method.
 */
package datastore.prefs;

import android.text.TextUtils;

import com.jd.ad.sdk.utils.ANE;

import jad.sdk.core.LocationProvider;
import jad.sdk.core.config.SdkConfig;
import app.analytics.data.ErrorReporter;
import app.location.util.LogUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CacheStore {
    /**
     * Holds the shared instance, which is created when Holder is first initialized; the
     * constructor is public, so instances made with new keep their own map and prefs.
     */
    public static final class Holder {
        public static CacheStore instance = new CacheStore();

        public static CacheStore getInstance() {
            return instance;
        }
    }

    public static CacheStore getInstance() {
        return Holder.getInstance();
    }

    public CacheStore() {
    }
    public Map<String, Object> memory = new HashMap<>();
    public SpUtils prefs;
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Looks up key as given, with no suffix added. For example, on a miss for a key never stored,
     * int.class reads the -1 default and returns -1, while String.class reads "" and convertValue
     * turns that into null.
     */
    public <T> T get(String key, Class<T> cl) {
        Object obj = null;
        lock.readLock().lock();
        try {
            if (memory.containsKey(key)) {
                obj = memory.get(key);
            } else {
                if (prefs == null) {
                    prefs = SpUtils.getDefault(SdkConfig.prefsName);
                }
                obj = CacheValues.readValue(prefs, key, cl);
            }
        } catch (Exception e) {
            LogUtil.logDebugTagged("DataCache", e.getMessage());
            ErrorReporter.report(ErrorReporter.module, ErrorReporter.category, 20019, e.getMessage());
            obj = null;
        }
        lock.readLock().unlock();
        return convertValue(cl, obj);
    }

    /**
     * Copies every stored entry into memory and replaces map entries that have the same key; an
     * empty file leaves the map unchanged. If prefs is still null, the resulting exception is
     * caught and reported with code 20018.
     */
    public final void loadAll() {
        lock.writeLock().lock();
        try {
            Map<String, ?> all = prefs.getAll();
            if (all != null && !all.isEmpty()) {
                memory.putAll(all);
            }
        } catch (Exception e) {
            LogUtil.logDebugTagged("DataCache", e.getMessage());
            ErrorReporter.report(ErrorReporter.module, ErrorReporter.category, 20018, e.getMessage());
        }
        lock.writeLock().unlock();
    }

    /**
     * Must run before any put method for writes to take effect, since putValue returns early while
     * prefs is null.
     */
    public void init() {
        prefs = SpUtils.getDefault(SdkConfig.prefsName);
        loadAll();
    }

    /**
     * A null or empty key is ignored; the value lands under key plus suffix and can be read with
     * getSuffixedValue.
     */
    public void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key = key + LocationProvider.getSuffix();
        putValue(key, value);
    }

    /**
     * Reads key as given, with no suffix. It returns "" rather than null for an empty key, a
     * missing or empty stored string, an empty ANE.II11I1I result or any exception.
     */
    public String getDecodedValue(String key) {
        String stored = "";
        try {
            if (TextUtils.isEmpty(key))
                return stored;
            stored = CacheStore.getInstance().get(key, String.class);
            if (!TextUtils.isEmpty(stored)) {
                String decoded = ANE.II11I1I(stored);
                if (!TextUtils.isEmpty(decoded)) {
                    return decoded;
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return "";
    }

    public String getSuffixedDecodedValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        key = key + LocationProvider.getSuffix();
        String decoded = getDecodedValue(key);
        if (!TextUtils.isEmpty(decoded)) {
            return decoded;
        }
        return "";
    }

    /**
     * Stores under key as given; nothing is stored when key, value or the ANE.iiIII result is
     * empty.
     */
    public void putDecodedString(String key, String value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (TextUtils.isEmpty(value)) {
                return;
            }
            String encoded = ANE.iiIII(value);
            if (TextUtils.isEmpty(encoded)) {
                return;
            }
            // The bytes come from SdkConfig.charsetName, but new String reads them with the
            // platform default charset, so t equals encoded only where the two charsets agree.
            byte[] bytes = encoded.getBytes(Charset.forName(SdkConfig.charsetName));
            if (bytes != null && bytes.length > 0) {
                String t = new String(bytes);
                CacheStore.getInstance().putValue(key, t);
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    /**
     * Does nothing while prefs is null, and the map changes only after a successful file write.
     * With 1 cached under "a", putValue("a", 1) writes nothing, putValue("a", 2) writes and caches
     * 2, and a Double 2.0 is rejected by writeValue, so 2 stays.
     */
    public void putValue(String key, Object value) {
        if (prefs == null) {
            return;
        }
        lock.writeLock().lock();
        try {
            if (!memory.containsKey(key)) {
                boolean success = CacheValues.writeValue(prefs, key, value);
                if (success) {
                    memory.put(key, value);
                }
            } else {
                Object cur = memory.get(key);
                // only write when the cached value actually changes
                if (cur != null && !cur.equals(value)
                        && CacheValues.writeValue(prefs, key, value)) {
                    memory.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorTagged("AdtAds init", e.getMessage());
            ErrorReporter.report(ErrorReporter.module, ErrorReporter.category, 20015, e.getMessage());
        }
        lock.writeLock().unlock();
    }

    /**
     * Converts through String.valueOf, and only primitive class literals are parsed. A stored "5"
     * asked as int.class gives 5; "abc" throws NumberFormatException, is reported with 20019 and
     * gives null; boolean.class gives true only for "true" in any case. Integer.class and every
     * other class get value unchanged.
     */
    public final <T> T convertValue(Class<T> tClass, Object value) {
        Object objT = null;
        if (value == null) {
            return null;
        }
        try {

            String svalue = String.valueOf(value);
            if (TextUtils.isEmpty(svalue)) {
                return null;
            }

            if (tClass == String.class) {
                objT = svalue;
            } else if (tClass == int.class) {
                objT = Integer.valueOf(svalue);
            } else if (tClass == long.class) {
                objT = Long.valueOf(svalue);
            } else if (tClass == float.class) {
                objT = Float.valueOf(svalue);
            } else if (tClass == boolean.class) {
                objT = Boolean.valueOf(svalue);
            } else if (tClass == double.class) {
                objT = Double.valueOf(svalue);
            } else {
                objT = value;
            }
        } catch (Exception e) {
            LogUtil.logDebugTagged("DataCache", e.getMessage());
            ErrorReporter.report(ErrorReporter.module, ErrorReporter.category, 20019, e.getMessage());
        }
        return (T) objT;
    }

    public <T> T getSuffixedValue(String key, Class<T> tClass) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        key = key + LocationProvider.getSuffix();
        return get(key, tClass);
    }

    /**
     * Removes key plus the location suffix, as put stored it, and returns the value it had.
     */
    public String remove(String key) {
        // The old value is read back as a String, so it is null when nothing was stored under the
        // suffixed key.
        String old = getSuffixedValue(key, String.class);
        key = key + LocationProvider.getSuffix();
        lock.writeLock().lock();
        try {
            memory.remove(key);
            if (prefs != null) {
                prefs.preferences.edit().remove(key).apply();
            }
        } finally {
            lock.writeLock().unlock();
        }
        return old;
    }

    /**
     * Pairs with getSuffixedDecodedValue; both add the same suffix before calling the unsuffixed
     * helpers.
     */
    public void putSuffixedString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key = key + LocationProvider.getSuffix();
        putDecodedString(key, value);
    }
}
