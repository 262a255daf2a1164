/*
 * Keeps per-client configuration records in memory, backed by a SQLite database reached through
 * DatabaseHelper, and answers typed lookups against them. Readers go through getEntry or
 * findConfigItem, which call loadEntry when a client's record is absent from configs or its
 * reloadFlags value is true. loadEntry runs a CacheQueryTask on HandlerPoster and waits for it.
 * saveEntriesAsync posts a PersistTask and removeEntry posts a RemoveTask. persistEntries writes
 * records in one transaction and flags each written key so the next read fetches it again. One
 * shared instance is held by InstanceHolder.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.retry.HandlerPoster;
import com.xiaomi.onetrack.util.Logger;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = null;
    
    /**
     * Upper bound for clampSampleRate; a value outside 0..100 becomes 100 instead of being clipped
     * to the nearer bound, so -5 and 150 both give 100.
     */
    private static final int MAX_SAMPLE_RATE = 100;
    private DatabaseHelper dbHelper;
    /**
     * Cached records keyed by client id; only loadEntry puts into it, and only when the query
     * returned a record, and nothing in this class removes from it.
     */
    private ConcurrentHashMap<String, CacheRecord> configs;
    /**
     * True marks a cached record as stale after a write. loadEntry sets it back to false, and a
     * key with no entry here counts as not stale.
     */
    private ConcurrentHashMap<String, Boolean> reloadFlags;

    public static int parseSampleRate(JSONObject json) {
        return clampSampleRate(json);
    }

    /**
     * Updates the row whose key matches each record or inserts a new one, all in one transaction.
     * An exception on any record skips setTransactionSuccessful, so the whole batch is rolled
     * back.
     */
    private void persistEntries(List<CacheRecord> records) {
        SQLiteDatabase database = null;
        // 0: left by an error, 1: failed with an exception, 2: committed
        int outcome = 0;
        try {
            database = this.dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The same where clause serves both the row count and the update, with record.key as
            // its only argument.
            String whereClause = AdLogger.decode(new byte[]{}, 202);
            for (CacheRecord record : records) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 114), record.key);
                contentValues.put(StringDecoder2.decode(new byte[]{}, 78), record.lastTime);
                if (record.extras != null) {
                    contentValues.put(AdLogger.decode(new byte[]{}, 175), record.extras.toString());
                }
                if (record.data != null) {
                    contentValues.put(AdLogger.decode(new byte[]{}, 249), record.data);
                }
                // Counting matching rows picks update or insert. If the list holds a key twice,
                // the first occurrence inserts and the second updates that same row inside the
                // transaction.
                if (DatabaseUtils.queryNumEntries(database, StringDecoder2.decode(new byte[]{}, 142), whereClause, new String[]{record.key}) > 0L) {
                    int updated = database.update(AdLogger.decode(new byte[]{}, 131), contentValues, whereClause, new String[]{record.key});
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 62), AdLogger.decode(new byte[]{}, 166) + updated);
                } else {
                    long rowId = database.insert(StringDecoder2.decode(new byte[]{}, 229), null, contentValues);
                    
                    byte[] value = new byte[]{111,0,110,8,97,6,66,32,109,12,98,3,100,1,115};
                  
                    Logger.debug(StringDecoder2.decode(value, 44), AdLogger.decode(new byte[]{}, 228) + rowId);
                }
                // Set inside the loop, before commit, so keys handled before a failure stay
                // flagged after a rollback; that only costs one extra reload.
                this.reloadFlags.put(record.key, Boolean.TRUE);
            }
            database.setTransactionSuccessful();
            outcome = 2;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 130), AdLogger.decode(new byte[]{}, 93), e);
            outcome = 1;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, otherwise it
            // rolls back; outcome picks which message is logged if ending itself throws.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    if (outcome == 2) {
                        Logger.error(AdLogger.decode(new byte[]{}, 134), AdLogger.decode(new byte[]{}, 83) + e);
                    } else if (outcome == 1) {
                        Logger.error(AdLogger.decode(new byte[]{}, 129), AdLogger.decode(new byte[]{}, 222) + e);
                    } else {
                        Logger.error(AdLogger.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 58) + e);
                    }
                }
            }
        }
    }

    /**
     * Scans the record's extras array in order and returns the first object whose name field
     * equals eventName. It returns null for empty arguments, a missing record, extras or array, no
     * match, or any exception, which is logged.
     */
    private JSONObject findConfigItem(String clientId, String eventName) {

        if (!TextUtils.isEmpty(clientId)) {
            if (!TextUtils.isEmpty(eventName)) {
                try {

                    // If loadEntry finds nothing, the key stays absent from configs, so every
                    // later call queries the database again.
                    if (this.configs.get(clientId) == null || (this.reloadFlags.containsKey(clientId) && this.reloadFlags.get(clientId).booleanValue())) {
                        loadEntry(clientId);
                    }
                    CacheRecord cacheRecord = this.configs.get(clientId);
                    if (cacheRecord == null || cacheRecord.extras == null) {
                        return null;
                    }
                    JSONArray items = cacheRecord.extras.optJSONArray(AdLogger.decode(new byte[]{}, 147));
                    if (items == null) {
                        return null;
                    }
                    int index = 0;
                    JSONObject item = null;
                    while (index < items.length()) {
                        item = items.getJSONObject(index);
                        if (TextUtils.equals(eventName, item.optString(StringDecoder2.decode(new byte[]{}, 6)))) {
                            if (Logger.debugEnabled) {
                                Logger.debug(AdLogger.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 143) + ((item != null) ? item.toString() : ""));
                            }
                            return item;
                        }
                        ++index;
                    }
                } catch (Exception e) {
                    Log.e(StringDecoder2.decode(new byte[]{}, 65), AdLogger.decode(new byte[]{}, 125) + e.toString());
                }
            }
        }
        return null;
    }


    /**
     * An empty string stands for "no record", and so does a record whose data is empty.
     */
    public String getRawValue(String key) {
        CacheRecord entry = getEntry(key);
        return entry != null ? entry.data : "";
    }

    /**
     * optInt yields 0 when the field is missing, so 0 also means no record or no extras.
     */
    public int getIntField(String s) {
        int i = 0;
        CacheRecord entry = getEntry(s);
        if (!(entry == null || entry.extras == null)) {
            i = entry.extras.optInt(AdLogger.decode(new byte[]{}, 157));
        }
        return i;
    }

    /**
     * Reload errors are logged and swallowed, so the caller gets whatever is cached: a possibly
     * stale record, or null.
     */
    public CacheRecord getEntry(String clientId) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 66), AdLogger.decode(new byte[]{}, 128) + clientId);
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 119), AdLogger.decode(new byte[]{}, 38) + this.reloadFlags + AdLogger.decode(new byte[]{}, 29) + String.valueOf(this.configs.get(clientId)));
        try {
            if (this.configs.get(clientId) == null || (this.reloadFlags.containsKey(clientId) && this.reloadFlags.get(clientId).booleanValue())) {
                loadEntry(clientId);
            }
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 125) + e.getMessage());
        }
        return this.configs.get(clientId);
    }

    /**
     * The database helper is built from the context AppContext holds when the single instance is
     * first created.
     */
    private ConfigManager() {
        this.configs = new ConcurrentHashMap();
        this.reloadFlags = new ConcurrentHashMap();
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Static accessors hand helper code that is given a manager its private database helper and
     * write path.
     */
    public static DatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    
    public static void persistEntriesOf(ConfigManager manager, List<CacheRecord> records) {
        manager.persistEntries(records);
    }

    /**
     * The JVM creates instance when InstanceHolder is first initialized, and class initialization
     * guarantees a single instance even when several threads call getInstance first at the same
     * time.
     */
    public static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

   
    /**
     * Returns at once; until the posted task runs, reads still see the previously cached record.
     */
    public void saveEntriesAsync(List<CacheRecord> arr) {
        HandlerPoster.post(new PersistTask(this, arr));
    }

    /**
     * Blocks until RemoveTask has run on the poster. Any failure or interruption while waiting is
     * printed and ignored.
     */
    public void removeEntry(String key) {
        FutureTask futureTask = new FutureTask(new RemoveTask(this, key), null);
        HandlerPoster.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing item returns defaultValue directly. A present item whose field is missing or not a
     * boolean makes getBoolean throw, which is also answered with defaultValue.
     */
    public boolean getBoolean(String clientId, String eventName, String jsonName, boolean defaultValue) {
        try {
            JSONObject item = findConfigItem(clientId, eventName);
            if (item == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 76), AdLogger.decode(new byte[]{}, 17));
                return defaultValue;
            } else {
                boolean result = item.getBoolean(jsonName);
                return result;
            }
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[]{}, 179), AdLogger.decode(new byte[]{}, 18) + e.toString());
            return defaultValue;
        }
    }

  
    /**
     * optString returns "" for a missing field, so "" covers no record, no extras and no field
     * alike.
     */
    public String getStringField(String s) {
        String result = "";
        CacheRecord entry = getEntry(s);
        if (entry != null && entry.extras != null) {
            result = entry.extras.optString(StringDecoder2.decode(new byte[]{}, 9));
        }
        return result;
    }

    /**
     * Same lookup as getBoolean; getString throws for a missing field, and the catch turns that
     * into defaultValue.
     */
    public String getString(String clientId, String eventName, String jsonName, String defaultValue) {
        try {
            JSONObject item = findConfigItem(clientId, eventName);
            if (item == null) {
                Logger.debug(AdLogger.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 111));
                return defaultValue;
            } else {
                return item.getString(jsonName);
            }
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[]{}, 56), AdLogger.decode(new byte[]{}, 31) + e.toString());
            return defaultValue;
        }
    }

    /**
     * getInt throws when the field is missing or cannot be read as a number, and either case
     * returns i.
     */
    public int getInt(String clientId, String eventName, String jsonName, int i) {
        try {
            JSONObject item = findConfigItem(clientId, eventName);
            if (item == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 23));
                return i;
            } else {
                return item.getInt(jsonName);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 179) + e.toString());
            return i;
        }
    }

    
    /**
     * Same pattern as getInt, with defaultValue returned when no item matches or the field cannot
     * be read as a long.
     */
    public long getLong(String clientId, String eventName, String jsonName, long defaultValue) {
        try {
            JSONObject item = findConfigItem(clientId, eventName);
            if (item == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 61), AdLogger.decode(new byte[]{}, 15));
                return defaultValue;
            } else {
                long result = item.getLong(jsonName);
                return result;
            }
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 10) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same pattern, with key read through getDouble and defaultValue covering a missing item or
     * field.
     */
    public double getDouble(String clientId, String eventId, String key, double defaultValue) {
        try {
            JSONObject item = findConfigItem(clientId, eventId);
            if (item == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 13));
                return defaultValue;
            } else {
                double result = item.getDouble(key);
                return result;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 202), AdLogger.decode(new byte[]{}, 0) + e.toString());
            return defaultValue;
        }
    }

    
    /**
     * Waits at most 5 seconds. A timeout, an interruption or a task failure is logged and leaves
     * both maps unchanged. A null result leaves a true reload flag set, so the next read tries
     * again.
     */
    public void loadEntry(String clientId) {
        FutureTask futureTask = new FutureTask(new CacheQueryTask(this, clientId));
        HandlerPoster.post(futureTask);
        try {
            CacheRecord cacheEntry = (CacheRecord) futureTask.get(5L, TimeUnit.SECONDS);
            if (cacheEntry != null) {
                this.configs.put(clientId, cacheEntry);
                this.reloadFlags.put(clientId, Boolean.FALSE);
                if (Logger.debugEnabled) {
                    Logger.debug(AdLogger.decode(new byte[]{}, 77), AdLogger.decode(new byte[]{}, 174) + clientId + AdLogger.decode(new byte[]{}, 251) +  cacheEntry.toString()
                    );
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 217), AdLogger.decode(new byte[]{}, 27) + e.toString());
        }
    }

    /**
     * Returns false when the record, extras or key is missing, or on any exception. optBoolean
     * also accepts the string "true".
     */
    public boolean getBooleanField(String str, String key) {
        try {
            CacheRecord entry = getEntry(str);
            if (!(entry == null || entry.extras == null)) {
                if (entry.extras.has(key)) {
                    return entry.extras.optBoolean(key);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 208), AdLogger.decode(new byte[]{}, 109) + e.toString());
        }
        return false;
    }

    /**
     * optInt falls back to 100 when the key is missing or not numeric. Traced: 0 stays 0, 100
     * stays 100, 101 becomes 100, and -1 becomes 100.
     */
    private static int clampSampleRate(JSONObject jsonObject) {
        int rate =  MAX_SAMPLE_RATE;
        try {
            rate = jsonObject.optInt(AdLogger.decode(new byte[]{}, 83), 100);
            if (rate < 0 || rate > MAX_SAMPLE_RATE) {
                rate = MAX_SAMPLE_RATE;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 163) + e.getMessage());
        }
        return rate;
    }

    /**
     * Returns 100 for an empty key or when no record can be loaded. Otherwise -1 is passed as the
     * getInt default, so -1 means the item or field is missing or the stored value is -1. In that
     * case the record's firstTime is returned; for example, a field of 30 returns 30, and a
     * missing item returns firstTime.
     */
    public long getExpireTime(String key,String eventName) {
        if (TextUtils.isEmpty(key)) {
            return 100L;
        }
        try {
            // This checks only absence; a flagged stale record is still reloaded inside getInt,
            // through findConfigItem.
            if (this.configs.get(key) == null) {
                loadEntry(key);
            }
            if (this.configs.get(key) == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 227));
                return 100L;
            }
            int value = getInt(key,eventName,AdLogger.decode(new byte[]{}, 170),-1);
            if (value == -1) {
                CacheRecord entry = this.configs.get(key);
                if (entry != null) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 24) + entry.firstTime);
                    return entry.firstTime;
                }
            }
            Logger.debug(StringDecoder2.decode(new byte[]{28,115,29,123,18,117,49,83,30,127,17,112,23,114,0}, 95), AdLogger.decode(new byte[]{}, 121) + value);
            return value;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 161), AdLogger.decode(new byte[]{}, 197) + e.toString());
        }
        // Reached only when an exception escaped the try block above.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 227));
        return 100L;
    }
}
