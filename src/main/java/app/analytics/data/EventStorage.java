/*
 * Stores analytics events in a single SQLite table named "events", where each row holds an
 * auto-increment id and one text column. saveEvent writes the text through toContentValues after
 * passing it through ANE.iiIII. loadEvents reads every row back, applying ANE.II11I1I to text that
 * does not look like a JSON object. deleteEvents removes rows by id, or by the same transformed
 * text when an event has no id. The database handle is the inherited db field, which is checked
 * with isDatabaseReady before each use.
 */
package app.analytics.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jd.ad.sdk.utils.ANE;

import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.database.SQLiteHelperBase;
import app.location.util.LogUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventStorage extends SQLiteHelperBase {

    /**
     * Shared instance set by the first getInstance call; later calls return it whatever context,
     * name or version they pass.
     */
    public static EventStorage instance;

    public EventStorage(Context context, String name, int version) {
        super(context, name, version);
    }

    public static synchronized EventStorage getInstance(Context context, String name, int version) {
        if (instance == null) {
            instance = new EventStorage(context, name, version);
        }
        return instance;
    }

    public void createTable() {
        try {
            this.getWritableDatabase();
            // getWritableDatabase may trigger onCreate, which fills db; if db is still not ready,
            // nothing is created and nothing is reported.
            if (!this.isDatabaseReady()) {
                return;
            }
            db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,%s)", "events", "event"));
        } catch (Exception e) {
            ErrorReporter.report(
                    ErrorReporter.MODULE,
                    ErrorReporter.TYPE,
                    20013,
                    e.getMessage())
                    ;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,%s)", "events", "event"));
        } catch (Exception e) {
            ErrorReporter.report(
                    ErrorReporter.MODULE,
                    ErrorReporter.TYPE,
                    20013,
                    e.getMessage())
                    ;
        }
        // Assigned after the table statement so the inherited handle is usable even when opening
        // the database first runs onCreate.
        db = sqLiteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drop the table and recreate it
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS events");

        // Any version change discards every stored event, because the table is dropped before
        // being recreated.
        onCreate(sqLiteDatabase);
    }

    /**
     * Runs all deletions in one transaction, so an exception part way through leaves every row in
     * place rather than a partial delete.
     */
    public synchronized void deleteEvents(ConcurrentLinkedQueue<Event> events) {
        try {
            this.getWritableDatabase();
            if (!this.isDatabaseReady()) {
                return;
            }
            db.beginTransaction();
            for (Event normalEvent : events) {
                // Ids of zero or below count as "not yet stored", which matches how saveEvent
                // chooses between insert and update.
                if (normalEvent.getId() > 0) {
                    db.delete("events", "_id=?", new String[]{String.valueOf(normalEvent.getId())});
                } else {
                    // No row id: delete by the encoded event content
                    db.delete("events", "event=?", new String[]{ANE.iiIII(normalEvent.getEvent())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtil.logErrorTagged("[event] Exception while clearing events: ", e.getMessage());
        } finally {
            try {
                // endTransaction is reached even after an exception; without
                // setTransactionSuccessful it rolls the batch back.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty list when the database is not ready; after a failure part way through, it
     * keeps the rows already read.
     */
    public synchronized List<Event> loadEvents() {
        List<Event> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.getReadableDatabase();
            if (!this.isDatabaseReady()) {
                return list;
            }
            cursor = db.query("events", null, null, null, null, null, null);

            // A zero count skips the loop; the finally block still closes the cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int noticeId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String noticeText = cursor.getString(cursor.getColumnIndex("event"));
                    // Stored text that is not plain JSON is encoded
                    if (!TextUtils.isEmpty(noticeText) && (!noticeText.startsWith("{") || !noticeText.endsWith("}"))) {
                        noticeText = ANE.II11I1I(noticeText);
                    }
                    Event item = new Event(noticeId, noticeText);
                    // Every loaded event is marked with status 1, whatever state it was saved in.
                    item.setStatus(1);
                    list.add(item);

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Throwable e) {
            LogUtil.logErrorTagged("[event] Exception while loading events: ", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        LogUtil.logError("[event] loading events: " + list.size());
        return list;
    }

    public synchronized void saveEvent(Event event) {
        if (event == null) {
            return;
        }
        try {
            this.getWritableDatabase();
            if (!this.isDatabaseReady()) {
                return;
            }
            ContentValues contentValues = toContentValues(event);

            // A positive id overwrites that row in place; any other id adds a new row.
            if (event.getId() > 0) {
                db.update("events", contentValues, "_id=?", new String[]{String.valueOf(event.getId())});
            } else {
                db.insert("events", null, contentValues);
            }
        } catch (Throwable e) {
            LogUtil.logErrorTagged("[event] Exception while saving events: ", e.getMessage());
        }
    }

    /**
     * Returns null for a null event, and empty values when the text is empty or its ANE.iiIII
     * result is empty; errors are logged and the values built so far are returned.
     */
    public final ContentValues toContentValues(Event event) {
        ContentValues contentValues = null;
        try {
            if (event != null) {
                contentValues = new ContentValues(4);
                String content = event.getEvent();
                if (!TextUtils.isEmpty(content)) {
                    String ant = ANE.iiIII(content);
                    if (!TextUtils.isEmpty(ant)) {
                        // The ANE.iiIII result is converted to bytes with the configured charset,
                        // and then back to a String with the platform default charset before it is
                        // stored.
                        byte[] bytes = ant.getBytes(Charset.forName(SdkConfig.CHARSET_NAME));
                        if (bytes != null && bytes.length > 0) {
                            contentValues.put("event", new String(bytes));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return contentValues;
    }
}
