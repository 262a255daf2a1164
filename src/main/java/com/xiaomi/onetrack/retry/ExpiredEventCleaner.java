/*
 * Deletes stored events dated before the start of the day a week ago, then sets a global enabled
 * flag from the number of events left. The work runs inside a lock on the store's database helper,
 * so it does not interleave with other code that locks the same helper. A query with the age
 * condition runs first, and the delete is issued only when that query returns rows, which skips a
 * write when nothing matches.
 */
package com.xiaomi.onetrack.retry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.db.OneTrackConfig;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.util.Logger;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.Calendar;

public class ExpiredEventCleaner implements Runnable {
    public final EventStore store;

    public ExpiredEventCleaner(EventStore eventStore) {
        this.store = eventStore;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDbHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getDbHelper(this.store).getWritableDatabase();
                // Midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Calendar field 6 is DAY_OF_YEAR. The default lenient Calendar rolls out-of-range
                // values back, so January 3 minus 7 gives day -4, which resolves to December 27 of
                // the previous year.
                instance.set(6, instance.get(6) - 7);
                // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND.
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String decode = StringDecoder2.decode(new byte[0], 206);
                // The cutoff in milliseconds is bound as a string argument, and the same selection
                // and arguments drive both the query and the delete.
                String[] strArr = new String[]{Long.toString(timeInMillis)};
                cursor = writableDatabase.query(AdLogger.decode(new byte[0], 13), new String[0], decode, strArr, null, null, AdLogger.decode(new byte[0], 78));
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(AdLogger.decode(new byte[0], 241), decode, strArr);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AdLogger.decode(new byte[0], 188));
                    stringBuilder.append(delete);
                    Logger.debug(AdLogger.decode(new byte[]{(byte) 121, (byte) 98, (byte) 47, (byte) 97, (byte) 116, (byte) 77, (byte) 67, (byte) 78, (byte) 55, (byte) 73, (byte) 76, (byte) 106, (byte) 104, (byte) 79, (byte) 71, (byte) 84, (byte) 10}, 140), stringBuilder.toString());
                }
                long c = EventStore.getInstance().getEventCount();
                // The flag becomes true only when the store reports zero events.
                OneTrackConfig.setEnabled(c == 0);
                Logger.debug(StringDecoder2.decode(new byte[0], 221), StringDecoder2.decode(new byte[0], 64) + c);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(AdLogger.decode(new byte[0], 72));
                stringBuilder2.append(e);
                Logger.warn(AdLogger.decode(new byte[0], 133), stringBuilder2.toString());
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
    }
}
