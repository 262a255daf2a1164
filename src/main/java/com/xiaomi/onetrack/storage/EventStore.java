package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.db.OneTrackConfig;
import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.dispatch.EventPayload;
import com.xiaomi.onetrack.retry.EventSaveTask;
import com.xiaomi.onetrack.retry.ExpiredEventCleaner;
import com.xiaomi.onetrack.retry.UploadTask;
import com.xiaomi.onetrack.security.ConfigCrypto;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.LostDetector;
import com.xiaomi.onetrack.util.TaskExecutor;

import app.config2.Base64Codec;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events waiting for upload, in SQLite, each row an encrypted event record (the device and app
 * header with the event's own fields) with the event's send priority. Uploads read them in batches
 * of {@link #BATCH_SIZE}, oldest first.
 */
public class EventStore {

    private static final String TAG = "EventStore";
    private static final String DB_NAME = "track_events.db";
    private static final String TABLE = "events";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PRIORITY = "priority";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_TIME = "time";
    public static final int BATCH_SIZE = 50;

    private static EventStore instance;

    private final SQLiteOpenHelper dbHelper;
    private final LostDetector lostDetector = new LostDetector();

    private EventStore(Context context) {
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_PRIORITY + " INTEGER, " + COLUMN_DATA + " BLOB, " + COLUMN_TIME + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The first call opens the store and posts the purge of expired events. */
    public static synchronized EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore(AppContext.getContext());
            TaskExecutor.execute(new ExpiredEventCleaner(instance));
        }
        return instance;
    }

    public static SQLiteOpenHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    public void add(EventPayload event) {
        TaskExecutor.execute(new EventSaveTask(this, event));
    }

    /** Stores the event's record; a stored event means there is something to upload again. */
    public static void insertEvent(EventStore store, EventPayload event) throws JSONException {
        JSONObject record = EventPayload.buildEvent(event.getEventName(), OneTrack.getConfiguration(), null,
                store.lostDetector, false, false);
        JSONObject payload = event.getPayload();
        if (payload != null) {
            Iterator<String> keys = payload.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                record.put(key, payload.get(key));
            }
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRIORITY, event.getPriority());
        values.put(COLUMN_DATA, encrypt(record.toString()));
        values.put(COLUMN_TIME, event.getCreateTime());
        synchronized (store.dbHelper) {
            store.dbHelper.getWritableDatabase().insert(TABLE, null, values);
        }
        OneTrackConfig.setEnabled(false);
    }

    /**
     * The oldest batch of events whose priority is at most the given send strategy (0 instant,
     * 1 delayed, 2 batch: strategy 2 takes every event), or null when there is none.
     */
    public UploadTask loadTask(int strategy) {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getWritableDatabase().query(TABLE, new String[]{COLUMN_ID, COLUMN_DATA},
                        COLUMN_PRIORITY + " <= ?", new String[]{String.valueOf(strategy)},
                        null, null, COLUMN_ID, String.valueOf(BATCH_SIZE));
                if (cursor.getCount() == 0) {
                    return null;
                }
                UploadTask task = new UploadTask();
                while (cursor.moveToNext()) {
                    task.ids.add(cursor.getLong(0));
                    try {
                        task.events.put(new JSONObject(decrypt(cursor.getBlob(1))));
                    } catch (Exception e) {
                        // an unreadable row goes with the batch's ids, so it is deleted with them
                        Logger.warn(TAG, "unreadable event " + cursor.getLong(0) + ": " + e);
                    }
                }
                task.isLast = cursor.getCount() < BATCH_SIZE;
                return task;
            } catch (Exception e) {
                Logger.error(TAG, "loadTask", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public int deleteEvents(ArrayList<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        StringBuilder where = new StringBuilder(COLUMN_ID + " IN (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        where.append(')');
        synchronized (dbHelper) {
            return dbHelper.getWritableDatabase().delete(TABLE, where.toString(), args);
        }
    }

    public long getEventCount() {
        synchronized (dbHelper) {
            return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE);
        }
    }

    public static byte[] encrypt(String text) {
        return Base64Codec.decode(ConfigCrypto.encrypt(AppContext.getContext(), text));
    }

    public static String decrypt(byte[] data) {
        return ConfigCrypto.decrypt(AppContext.getContext(), Base64Codec.encodeBase64(data));
    }
}
