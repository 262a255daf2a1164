/*
 * Buffers analytics records in a local SQLite database and uploads them in batches from a
 * background thread. Records enter through saveRecord or saveRecords. upload first checks
 * isBlocked, then reads every row of the configured table and wraps the parsed records into the
 * device JSON along with credentials, synced time and a count. It deletes those rows and posts the
 * compressed payload. A body code of 200 hands the response to saveConfig; other outcomes fall
 * back to sendPayload on a second URL, which writes the records back if that also fails, while the
 * shared uploading flag keeps a new upload from starting mid-flight.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import app.event.TaskExecutor.ThreadPoolManager;
import app.config2.PrefsStore;
import app.util.Logger;
import app.config2.StringConstants;
import app.config2.TimeSyncManager;
import net.jalvovia.client.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.core.manager.AdManager;
import app.timing.state.SharedState;
import analytics.event.report.EventReporter;
import analytics.event.report.DeviceInfo;
import app.config.ConfigManager;
import app.sdk.analytics.core.AppSettings;
import app.strings.AdLogger;
import app.strings.StringDecoder2;
import net.jalvovia.client.HttpClientManager;

public class EventQueue {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static EventQueue instance;

    public EventQueue() {
    }

    /**
     * Null until init runs. saveRecord, deleteByIds and isBlocked check for null; getRecordCount
     * and the upload task assume init has already run.
     */
    public DatabaseHelper dbHelper;
    /**
     * Set to 1 by upload. It is cleared on the empty-table return, on a body code of 200, inside
     * sendPayload, or in the task's catch block.
     */
    public int uploading = 0;

    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * Creates the helper once at schema version 1; later calls, even with another context, change
     * nothing.
     */
    public void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, AdLogger.decode(new byte[]{}, 28), null, 1);
        }
    }

    /**
     * Inserts one row with type and value passed as bound arguments. Without init the record is
     * logged and dropped, and SQL errors are logged and swallowed, so the caller never learns of a
     * failure.
     */
    public void saveRecord(String type, String value) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 205) + type);
        if (dbHelper == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 0), AdLogger.decode(new byte[]{}, 239));
            return;
        }
        try {
            dbHelper.getWritableDatabase().execSQL(AdLogger.decode(new byte[]{}, 192), new String[]{type, value});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(AdLogger.decode(new byte[]{}, 133), e.getMessage());
        }
    }

    /**
     * Stores each element again under one fixed type, so the type a record had originally is not
     * kept. An element that is not an object ends the loop: items before it are saved, later ones
     * are not.
     */
    public void saveRecords(JSONArray log) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 32));
        try {
            for (int i = 0; i < log.length(); i++) {
                JSONObject item = log.getJSONObject(i);
                saveRecord(AdLogger.decode(new byte[]{}, 68), item.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 0) + e);
        }
    }

    /**
     * Reads the first column of the query's first row. Any error, including a null dbHelper,
     * yields -1, which keeps a failure apart from a real count of 0.
     */
    public synchronized int getRecordCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = dbHelper.getWritableDatabase().rawQuery(AdLogger.decode(new byte[]{}, 234), null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable e) {
            Logger.error(AdLogger.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 168) + e.getMessage());
            count = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns at once when isBlocked says so; otherwise it marks the upload as running and posts
     * the work to the thread pool, so it returns before anything is sent.
     */
    public synchronized void upload() {
        if (isBlocked()) {
            return;
        }
        uploading = 1;
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The query text is a fixed prefix followed by the table name from ConfigManager.
                final Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        StringDecoder2.decode(new byte[]{}, 213) + ConfigManager.getInstance().getTableName(), null);
                int rowCount = cursor.getCount();
                // Empty table: close the cursor, clear the flag and stop without any network call.
                if (rowCount == 0) {
                    cursor.close();
                    uploading = 0;
                    Logger.debug(AdLogger.decode(new byte[]{}, 92), AdLogger.decode(new byte[]{}, 191));
                    return;
                }
                JSONObject json = null;
                // the events whose rows are deleted before the send; they are put back if it throws
                JSONArray deleted = null;
                try {
                    // rowCount was taken before the loop, so the count field equals the number of
                    // rows read below.
                    json = DeviceInfo.getInstance().toJson();
                    json.put(AdLogger.decode(new byte[]{}, 104), AppSettings.getReportInitializer().getSecret());
                    json.put(StringDecoder2.decode(new byte[]{}, 64), AppSettings.getReportInitializer().getAppId());
                    json.put(AdLogger.decode(new byte[]{}, 207), TimeSyncManager.getInstance().getCurrentDate().getTime());
                    json.put(StringDecoder2.decode(new byte[]{}, 207), rowCount);
                    // The device JSON must already hold this array; otherwise getJSONArray throws
                    // and the catch clears the flag while every row stays in the table.
                    final JSONArray log = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 51));
                    final StringBuffer sb = new StringBuffer();
                    // Each row's value is parsed and appended, and its id is added with a
                    // separator. For rows 3, 4 and 7 the buffer holds each id followed by the
                    // separator, and the trailing one is trimmed next.
                    while (cursor.moveToNext()) {
                        int _id = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 128)));
                        String value = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 94)));
                        JSONObject item = parseRecord(value);
                        log.put(item);

                        sb.append(_id + StringDecoder2.decode(new byte[]{}, 40));
                    }
                    cursor.close();
                    // Removes the single last character so the id list does not end with a
                    // separator; an empty buffer is left as is.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // Rows are removed before sending; a failed send puts them back.
                    deleteByIds(sb.toString());
                    // Assigned only after the delete, so an error before this point leaves the
                    // rows in place and the catch does not store them a second time.
                    deleted = log;
                    final String jsonString = json.toString();
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 63) + jsonString);
                    // The compressed bytes are posted as they are and reused unchanged if the
                    // fallback send runs.
                    byte[] encrypted = ConfigManager.getInstance().compress(jsonString);
                    String urlString = ConfigManager.getInstance().getUrl();
                    HttpResponse response = HttpClientManager.getInstance().postEncoded(urlString, encrypted);
                    String body = response.getBody();
                    Logger.debug(AdLogger.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 39) + urlString + AdLogger.decode(new byte[]{}, 104) + body);
                    // The body is parsed only when the HTTP code, as text, equals the expected
                    // constant; the batch counts as delivered only if the body's own code is then
                    // 200.
                    if (StringDecoder2.decode(new byte[]{}, 91).equals("" + response.getCode())) {
                        JSONObject bodyObj = new JSONObject(body);
                        int ret_code = bodyObj.optInt(StringDecoder2.decode(new byte[]{}, 186));
                        String ret_msg = bodyObj.optString(AdLogger.decode(new byte[]{}, 158));
                        // Only this branch stores server values; any other body code sends the
                        // same bytes through sendPayload.
                        if (ret_code == 200) {
                            saveConfig(bodyObj);
                            uploading = 0;
                            Logger.info(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 222) + ret_code + StringDecoder2.decode(new byte[]{}, 156) + ret_msg);
                        } else {
                            sendPayload(encrypted, log);
                        }
                    } else {
                        sendPayload(encrypted, log);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    uploading = 0;
                    if (deleted != null) {
                        saveRecords(deleted);
                    }
                    // On the normal path the cursor may already have been closed before the error.
                    if (cursor != null) {
                        cursor.close();
                    }
                    Logger.error(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 128) + e);
                }
            }
        });
    }

    /**
     * Posts the same bytes to the upload URL without reading the response body. HTTP 200 counts as
     * delivered; any other code or an exception clears the flag and writes the records back.
     */
    public void sendPayload(byte[] encrypted, JSONArray log) {
        try {
            final HttpResponse rtb = HttpClientManager.getInstance().postEncoded(ConfigManager.getInstance().getUploadUrl(), encrypted);
            final int code = rtb.getCode();
            if (code == 200) {
                uploading = 0;
                Logger.debug(AdLogger.decode(new byte[]{}, 112), AdLogger.decode(new byte[]{}, 55));
            } else {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 47) + code + AdLogger.decode(new byte[]{}, 6) + rtb.getMessage());
                uploading = 0;
                saveRecords(log);
            }
        } catch (Throwable e) {
            uploading = 0;
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 43), AdLogger.decode(new byte[]{}, 196) + e);
            saveRecords(log);
        }
    }

    /**
     * For each of three identifiers the stored value wins. A server value is saved only when none
     * is stored and the body holds a non-empty one, so after the first success later responses for
     * that key are ignored.
     */
    public void saveConfig(JSONObject bodyObj) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 35));
        String did = PrefsStore.getString(StringConstants.constString6, "");

        if (TextUtils.isEmpty(did)) {
            did = bodyObj.optString(AdLogger.decode(new byte[]{}, 182));
            if (!TextUtils.isEmpty(did)) {
                PrefsStore.putString(StringConstants.constString6, did);
                Logger.info(StringDecoder2.decode(new byte[]{}, 157), AdLogger.decode(new byte[]{}, 179) + did);
            }
        }

        String aid = PrefsStore.getString(StringConstants.constString5, "");

        if (TextUtils.isEmpty(aid)) {
            aid = bodyObj.optString(AdLogger.decode(new byte[]{}, 254));
            if (!TextUtils.isEmpty(aid)) {
                PrefsStore.putString(StringConstants.constString5, aid);
                Logger.info(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 131) + aid);
            }
        }

        String sid = PrefsStore.getString(StringConstants.constString7, "");

        if (TextUtils.isEmpty(sid)) {
            sid = bodyObj.optString(StringDecoder2.decode(new byte[]{}, 212));
            if (!TextUtils.isEmpty(sid)) {
                PrefsStore.putString(StringConstants.constString7, sid);
                Logger.info(AdLogger.decode(new byte[]{}, 12), AdLogger.decode(new byte[]{}, 182) + sid);
            }
        }

        // Outside debug mode, a body carrying both fields sets an int flag to 1, reports the pair
        // with 0 and sets a boolean flag. This repeats on every successful upload whose body holds
        // both.
        if (!ConfigManager.getInstance().isDebugMode()) {
            final String cid = bodyObj.optString(AdLogger.decode(new byte[]{}, 47));
            final String rid = bodyObj.optString(AdLogger.decode(new byte[]{}, 95));
            if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(rid)) {
                PrefsStore.putInt(AdLogger.decode(new byte[]{}, 223), 1);
                AdManager.obtain().reportAd(cid, rid, 0);
                PrefsStore.putBoolean(AdLogger.decode(new byte[]{}, 59), true);
                Logger.info(AdLogger.decode(new byte[]{}, 53), AdLogger.decode(new byte[]{}, 122) + rid + AdLogger.decode(new byte[]{}, 2) + cid);
            }
        }
    }

    /**
     * Checks run in order and the first hit blocks. The time-sync check also starts a sync, so a
     * later call can pass once it completes.
     */
    public boolean isBlocked() {
        if (uploading == 1) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 251));
            return true;
        }
        if (!ConfigManager.getInstance().isNetworkAvailable(EventReporter.getInstance().context)) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 235), AdLogger.decode(new byte[]{}, 200));
            return true;
        }
        if (!TimeSyncManager.getInstance().synced) {
            TimeSyncManager.getInstance().syncWithServers();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 105));
            return true;
        }
        // The counter is compared with wall-clock time. With an empty app id or secret, a counter
        // of 0 blocks, and so does one at most 60,000 ms old. A counter 30,000 ms old blocks, but
        // one 90,000 ms old lets the upload proceed even without credentials.
        long now = System.currentTimeMillis();
        long activeTime = SharedState.getInstance().counter;
        if (activeTime == 0 && (TextUtils.isEmpty(AppSettings.getReportInitializer().getAppId()) || TextUtils.isEmpty(AppSettings.getReportInitializer().getSecret()))) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 118), AdLogger.decode(new byte[]{}, 51) + activeTime + StringDecoder2.decode(new byte[]{}, 21));
            return true;
        } else if (now - activeTime <= 60 * 1000 && (TextUtils.isEmpty(AppSettings.getReportInitializer().getAppId()) || TextUtils.isEmpty(AppSettings.getReportInitializer().getSecret()))) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 171), AdLogger.decode(new byte[]{}, 67));
            return true;
        }
        // Checked last, so a missing helper blocks the upload only after the other checks pass.
        if (dbHelper == null) {
            Logger.debug(AdLogger.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 87));
            return true;
        }
        return false;
    }

    /**
     * The ids are placed into the SQL text as written, not bound, so they must be the list built
     * by upload. Errors are logged and swallowed, and upload goes on to send as if the rows were
     * gone.
     */
    public void deleteByIds(String ids) {
        if (dbHelper == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 65));
            return;
        }
        try {
            dbHelper.getWritableDatabase().execSQL(AdLogger.decode(new byte[]{}, 186) + ids + AdLogger.decode(new byte[]{}, 91));
            Logger.debug(AdLogger.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 2) + ids + StringDecoder2.decode(new byte[]{}, 183));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(AdLogger.decode(new byte[]{}, 162), e.getMessage());
        }
    }

    /**
     * Parses a stored record, or returns null if the text is not JSON. For status 0, a stamp that
     * is positive and below the current uptime becomes wall-clock time. With uptime 500,000 and a
     * stamp of 440,000, the event is 60,000 ms old, so the added value is synced time minus
     * 60,000. A stamp at or above uptime skips the conversion.
     */
    public JSONObject parseRecord(String value) {
        JSONObject item = null;
        try {
            item = new JSONObject(value);
            int status = item.optInt(StringDecoder2.decode(new byte[]{}, 133));
            if (status == 0) {
                long activated = item.optLong(StringDecoder2.decode(new byte[]{}, 79));
                long uptime = SystemClock.elapsedRealtime();
                // Turn an elapsed-realtime stamp into wall-clock time using the synced clock.
                if (activated > 0 && activated < uptime) {
                    long inactiveTime = uptime - activated;
                    long timestamp = TimeSyncManager.getInstance().getCurrentDate().getTime() - inactiveTime;
                    item.put(AdLogger.decode(new byte[]{}, 121), timestamp);
                }
            }
            // Two keys are removed from every record before upload, whether or not its time was
            // converted; an error here returns the object as edited so far.
            item.remove(StringDecoder2.decode(new byte[]{}, 58));
            item.remove(AdLogger.decode(new byte[]{}, 1));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 248) + e);
        }
        return item;
    }

}
