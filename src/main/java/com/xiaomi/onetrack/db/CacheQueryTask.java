/*
 * Looks up one cached row by key in a database reached through a ConfigManager and turns it into a
 * CacheRecord, wrapped as a Callable so the lookup can run on an executor. query opens a cursor,
 * reads at most the first matching row, and closes the cursor on both the normal and rethrow
 * paths. Any Exception while reading is logged and gives null rather than propagating.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class CacheQueryTask implements Callable {

    public final ConfigManager dbManager;

    public final String key;

    public CacheQueryTask(ConfigManager dbManager, String key) {
        this.dbManager = dbManager;
        this.key = key;
    }

    /**
     * Returns null both when no row matches and when reading fails, so callers cannot tell the two
     * cases apart from the result alone.
     */
    public CacheRecord query() throws Exception {
        CacheRecord cacheRecord = null;
        Cursor cursor = null;
        boolean failed = false;
        try {
            try {
                String whereClause = StringDecoder.decode(new byte[]{}, 36);
                // Uses the seven-argument SQLiteDatabase.query: all columns, the where clause with
                // the key as its only bound argument, and no grouping, having or ordering.
                cursor = ConfigManager.getDbHelper(dbManager).getWritableDatabase().query(StringDecoder2.decode(new byte[]{}, 219), null,
                        whereClause, new String[]{key}, null, null, null);
                int keyIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 189));
                int extrasIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 3));
                int dataIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 53));
                int lastTimeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 182));
                // Only the first matching row is read; any further rows with the same key are
                // ignored.
                if (cursor.moveToNext()) {
                    cacheRecord = new CacheRecord();
                    cacheRecord.key = cursor.getString(keyIndex);
                    String tmpExtras = cursor.getString(extrasIndex);
                    // An empty or null extras column leaves extras null, and that null is still
                    // passed to parseSampleRate below.
                    if (!TextUtils.isEmpty(tmpExtras)) {
                        cacheRecord.extras = new JSONObject(tmpExtras);
                    }
                    // firstTime is derived from the parsed extras rather than read from its own
                    // column.
                    cacheRecord.firstTime = ConfigManager.parseSampleRate(cacheRecord.extras);
                    cacheRecord.data = cursor.getString(dataIndex);
                    cacheRecord.lastTime = cursor.getLong(lastTimeIndex);
                }
            } catch (Exception e) {
                // Recording failure lets the close handler below choose its log message by
                // outcome.
                failed = true;
                cacheRecord = null;
                Logger.log(StringDecoder2.decode(new byte[]{}, 23), e.getMessage());
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 169));
                }
            }
            throw t;
        }
        // Normal path: the cursor is closed after the record has been built, left null, or
        // discarded.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // each outcome logs its own close failure message
                if (failed) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 188));
                } else if (cacheRecord != null) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 26));
                } else {
                    Logger.log(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 48));
                }
            }
        }
        return cacheRecord;
    }

    @Override
    public Object call() throws Exception {
        return query();
    }
}
