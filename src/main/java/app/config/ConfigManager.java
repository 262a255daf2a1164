/*
 * Keeps one shared holder of SDK settings. It holds two parameter maps that are loaded from and
 * saved to PrefsStore as JSON text, a key/value pair filled by a remote config request, and typed
 * getters over stored preferences with fixed defaults. loadConfig fills both maps from storage and
 * flush writes them back, so changes made through mergeExtraParams or setSessionParams outlive the
 * process only once saved. reportEvent turns an event name and string values into typed params and
 * a report path for EventReporter. buildReportParams derives timing fields from TimeSyncManager,
 * EventReporter and the start time kept in SharedState, while other helpers gzip strings and check
 * connectivity.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.security.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import analytics.event.report.EventReporter;
import app.timing.state.SharedState;
import app.resources.strings.StringTable;
import net.jalvovia.client.Bootstrap;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.util.Logger;
import app.config2.PrefsStore;
import app.config2.ServerConfig;
import app.config2.TimeSyncManager;
import app.db.DatabaseHelper;
import app.db.EventQueue;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Created on the first getInstance call; every caller then reads and writes the fields of this
     * one object.
     */
    public static ConfigManager instance;
    /**
     * Both strings stay empty until a fetchRemoteConfig response parses. configKey then comes from
     * a field inside the nested object, and configValue from a top-level field.
     */
    public String configKey = "";
    public String configValue = "";
    /**
     * loadExtraParams and mergeExtraParams only add to this map and never clear it, so a key seen
     * again overwrites its earlier value.
     */
    public HashMap<String, Object> extraParams = new HashMap<String, Object>();
    /**
     * Unlike extraParams, setSessionParams replaces this map wholesale.
     */
    public HashMap<String, Object> sessionParams = new HashMap<String, Object>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Gzips the bytes of text in the platform default charset; the buffer size is only a starting
     * hint. Returns null if an IOException occurs before toByteArray, and a null text throws from
     * getBytes.
     */
    public byte[] compress(String text) {
        byte[] compressed = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(text.getBytes().length);
        try {
            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
            gzipStream.write(text.getBytes());
            // Closing the gzip stream writes its trailer; reading outputStream before this point
            // would give an incomplete archive.
            gzipStream.close();
            compressed = outputStream.toByteArray();
            outputStream.close();
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Reads the gzip data in chunks until read returns -1 and returns the joined bytes. Any
     * failure, including null or non-gzip input, is logged, the opened streams are closed, and
     * result is returned, which is null unless toByteArray had already run.
     */
    public static byte[] decompress(byte[] data) {
        byte[] result = null;
        ByteArrayInputStream inputStream = null;
        GZIPInputStream gzipStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            gzipStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[1024];
            outputStream = new ByteArrayOutputStream();
            for (; ; ) {
                // read may return fewer than 1024 bytes, so only the count actually read is
                // written.
                int read = gzipStream.read(buffer, 0, 1024);
                if (read == -1)
                    break;
                outputStream.write(buffer, 0, read);
            }
            result = outputStream.toByteArray();
            outputStream.flush();
        } catch (Throwable error) {
            try {
                error.printStackTrace();
                Logger.error(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 188) + error);
            } catch (Throwable logError) {
                // logging itself failed: release the streams before rethrowing
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (gzipStream != null)
                        gzipStream.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.error(AdLogger.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 13) + closeError);
                }
                throw logError;
            }
            try {
                if (outputStream != null)
                    outputStream.close();
                if (gzipStream != null)
                    gzipStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.error(AdLogger.decode(new byte[]{}, 101), AdLogger.decode(new byte[]{}, 120) + closeError);
            }
            return result;
        }
        // On the success path all three streams were created, so no null checks are needed here.
        try {
            outputStream.close();
            gzipStream.close();
            inputStream.close();
        } catch (Throwable closeError) {
            closeError.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 163) + closeError);
        }
        return result;
    }

    /**
     * Prefers the stored value. When that is empty, it computes one with DeviceInfo.encryptText
     * from two fixed strings but does not save it, so the value is recomputed on every call until
     * something else stores it.
     */
    public String getEncryptedKey() {
        String value = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 138), "");
        if (TextUtils.isEmpty(value))
            value = DeviceInfo.encryptText(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 115));
        return value;
    }

    /**
     * Writes nothing when the map is empty, so an empty map in memory never erases the stored
     * copy.
     */
    public void saveExtraParams() {
        HashMap<String, Object> params = extraParams;
        if (params != null && params.size() > 0) {
            JSONObject json = new JSONObject(extraParams);
            PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 229), json.toString());
        }
    }

    /**
     * Follows the same rule as saveExtraParams: an empty map leaves the stored JSON untouched.
     */
    public void saveSessionParams() {
        HashMap<String, Object> params = sessionParams;
        if (params != null && params.size() > 0) {
            JSONObject json = new JSONObject(sessionParams);
            PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 200), json.toString());
        }
    }

    /**
     * buildReportParams subtracts this stored time when it is called with 0 seconds.
     */
    public void recordStartTime() {
        long now = System.currentTimeMillis();
        SharedState.getInstance().counter = now;
    }

    /**
     * Reads false when the preference was never written.
     */
    public boolean isFlagSet() {
        return PrefsStore.getBoolean(StringDecoder2.decode(new byte[]{}, 190), false);
    }

    /**
     * Copies each key of the stored JSON object into sessionParams, and values keep their org.json
     * types. Text that does not parse is logged and leaves the map unchanged, because the
     * constructor fails before any put.
     */
    public void loadSessionParams() {
        try {
            String stored = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 176), "");
            if (!TextUtils.isEmpty(stored)) {
                Logger.debug(AdLogger.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 162) + stored);
                JSONObject json = new JSONObject(stored);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    sessionParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(AdLogger.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 31) + e);
        }
    }

    public void saveInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }

    /**
     * The request is queued and answered later on the callback. configKey and configValue still
     * hold their old values right after this method returns.
     */
    public void fetchRemoteConfig() {
        StringDecoder2.decode(new byte[]{}, 91);
        String url = StringDecoder2.decode(new byte[]{}, 220);
        Bootstrap.ResponseCallback callback = new Bootstrap.ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                String body = response.getBody();
                // An empty body is only logged, and the previous configKey and configValue stay in
                // place.
                if (TextUtils.isEmpty(body)) {
                    Logger.debug(AdLogger.decode(new byte[]{}, 167), AdLogger.decode(new byte[]{}, 12));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // getJSONObject throws when the nested object is missing, so neither field
                    // changes in that case. optString instead yields an empty string for a missing
                    // field.
                    JSONObject data = json.getJSONObject(AdLogger.decode(new byte[]{}, 27));
                    ConfigManager.this.configKey = data.optString(StringDecoder2.decode(new byte[]{}, 193));
                    ConfigManager.this.configValue = json.optString(AdLogger.decode(new byte[]{}, 47));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(StringDecoder2.decode(new byte[]{}, 75), AdLogger.decode(new byte[]{}, 64) + e.getMessage());
                }
            }
        };
        HttpClientManager.getInstance().enqueue(url, null, callback, StringDecoder2.decode(new byte[]{}, 2));
    }

    /**
     * The counterpart of loadSessionParams for extraParams, with the same merge and failure rules.
     */
    public void loadExtraParams() {
        try {
            String stored = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 71), "");
            if (!TextUtils.isEmpty(stored)) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 28), AdLogger.decode(new byte[]{}, 46) + stored);
                JSONObject json = new JSONObject(stored);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    extraParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 139), AdLogger.decode(new byte[]{}, 76) + e);
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network. If the lookup
     * throws, it falls through to true, so an error counts as connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(AdLogger.decode(new byte[]{}, 26));
            if (connectivityManager == null)
                return false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(AdLogger.decode(new byte[]{}, 50), AdLogger.decode(new byte[]{}, 117) + e);
        }
        return true;
    }

    /**
     * Example: with extraParams {a=1}, the text {"a":2,"b":3} leaves {a=2, b=3}, which is then
     * saved. Empty text still reaches saveExtraParams, while invalid JSON jumps to the catch and
     * skips saving.
     */
    public void mergeExtraParams(String jsonText) {
        Logger.debug(AdLogger.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 237) + jsonText);
        try {
            if (!TextUtils.isEmpty(jsonText)) {
                JSONObject json = new JSONObject(jsonText);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    extraParams.put(key, value);
                    Logger.debug(AdLogger.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 250) + key
                            + AdLogger.decode(new byte[]{}, 251) + value);
                }
            }
            saveExtraParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 33), AdLogger.decode(new byte[]{}, 3) + e);
        }
    }

    /**
     * Defaults to 1 when nothing was stored.
     */
    public int getConfigVersion() {
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 51), 1);
    }

    /**
     * Null or empty input is ignored, keeping both the current map and its stored copy. Otherwise
     * the map is cleared, refilled and saved, so keys missing from params are dropped: {a,b} set
     * with {b,c} becomes {b,c}.
     */
    public void setSessionParams(Map<String, Object> params) {
        try {
            if (params != null) {
                if (params.size() <= 0)
                    return;
                Logger.debug(AdLogger.decode(new byte[]{}, 213), AdLogger.decode(new byte[]{}, 35) + params);
                HashMap<String, Object> current = sessionParams;
                if (current != null) {
                    current.clear();
                    sessionParams.putAll(params);
                    saveSessionParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 208) + e);
        }
    }

    /**
     * Returns the cached id when one is present. Otherwise it asks UMConfigure, stores and returns
     * a non-empty answer, or returns an empty string. If a call throws, the catch returns whatever
     * zid holds at that moment.
     */
    public String getUmengZid(Context context) {
        String zid = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 4), "");
        try {
            if (!TextUtils.isEmpty(zid))
                return zid;
            zid = UMConfigure.getUmengZID(context);
            if (TextUtils.isEmpty(zid))
                return "";
            PrefsStore.putString(AdLogger.decode(new byte[]{}, 78), zid);
            return zid;
        } catch (Throwable e) {
            e.printStackTrace();
            return zid;
        }
    }

    public int getIntervalSeconds() {
        // Defaults to 30 when unset.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 217), 30);
    }

    public String getStoredToken() {
        return PrefsStore.getString(AdLogger.decode(new byte[]{}, 52), "");
    }

    /**
     * Falls back to StringTable.decodedString when nothing is stored, and that fallback is not
     * saved.
     */
    public String getStoredId() {
        String id = PrefsStore.getString(AdLogger.decode(new byte[]{}, 54), "");
        if (TextUtils.isEmpty(id))
            id = StringTable.decodedString;
        return id;
    }

    /**
     * Copies values into params, skipping one reserved key. It then sends one report, or two when
     * the name has a suffix and is one of three particular names. Names outside the six known ones
     * get no suffix and are reported under their own name.
     */
    public void reportEvent(String eventName, HashMap<String, String> values) {
        String suffix;
        HashMap params = new HashMap();
        // map the known event names to an index, then to the suffix used in the report path
        byte eventIndex = -1;
        // The hash narrows down the candidate name and equals confirms it, so a different name
        // with the same hash keeps index -1.
        int hash = eventName.hashCode();
        if (hash != -1434360120) {
            if (hash != -1274241265) {
                if (hash != 207125154) {
                    if (hash != 264576131) {
                        if (hash != 270055497) {
                            if (hash == 1818829815 && eventName.equals(AdLogger.decode(new byte[]{}, 60)))
                                eventIndex = 0;
                        } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 31)))
                            eventIndex = 3;
                    } else if (eventName.equals(AdLogger.decode(new byte[]{}, 217)))
                        eventIndex = 5;
                } else if (eventName.equals(AdLogger.decode(new byte[]{}, 163)))
                    eventIndex = 1;
            } else if (eventName.equals(StringDecoder2.decode(new byte[]{}, 74)))
                eventIndex = 2;
        } else if (eventName.equals(AdLogger.decode(new byte[]{}, 155)))
            eventIndex = 4;
        // Each index from 0 to 5 picks one suffix. Index -1 leaves the suffix empty, which later
        // selects the plain report under the raw event name.
        if (eventIndex != 0) {
            if (eventIndex != 1) {
                if (eventIndex != 2) {
                    if (eventIndex != 3) {
                        if (eventIndex != 4) {
                            if (eventIndex != 5)
                                suffix = "";
                            else
                                suffix = AdLogger.decode(new byte[]{}, 158);
                        } else {
                            suffix = AdLogger.decode(new byte[]{}, 4);
                        }
                    } else {
                        suffix = AdLogger.decode(new byte[]{}, 170);
                    }
                } else {
                    suffix = StringDecoder2.decode(new byte[]{}, 213);
                }
            } else {
                suffix = StringDecoder2.decode(new byte[]{}, 171);
            }
        } else {
            suffix = AdLogger.decode(new byte[]{}, 150);
        }
        // values must not be null; a null map throws here before anything is sent.
        Iterator<String> iterator = values.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringDecoder2.decode(new byte[]{}, 73).equals(key))
                continue;
            String value = values.get(key);
            // Example: under a matching key, "12" is stored as Integer 12, while "12a" fails to
            // parse and stays a String. Empty values and other keys are copied unchanged.
            if (key.contains(AdLogger.decode(new byte[]{}, 201)) && !TextUtils.isEmpty(value))
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
            else
                params.put(key, value);
        }
        if (suffix.length() > 0) {
            if (eventName.equals(StringDecoder2.decode(new byte[]{}, 215)) || eventName.equals(StringDecoder2.decode(new byte[]{}, 207))
                    || eventName.equals(AdLogger.decode(new byte[]{}, 83)))
                EventReporter.getInstance().sendReport(StringDecoder2.decode(new byte[]{}, 204)
                        + (String) values.get(StringDecoder2.decode(new byte[]{}, 76)) + StringDecoder2.decode(new byte[]{}, 172) + suffix, params);
            // eventName is reused: it first takes a value from values and is swapped for a fixed
            // name when the suffix contains a marker. It is then rebuilt as prefix, a value from
            // values, separator, name, separator and suffix. StringBuilder appends a missing value
            // as the text null.
            eventName = (String) values.get(AdLogger.decode(new byte[]{}, 0));
            if (suffix.contains(AdLogger.decode(new byte[]{}, 146)))
                eventName = StringDecoder2.decode(new byte[]{}, 18);
            StringBuilder builder = new StringBuilder();
            builder.append(AdLogger.decode(new byte[]{}, 128));
            builder.append((String) values.get(AdLogger.decode(new byte[]{}, 68)));
            builder.append(AdLogger.decode(new byte[]{}, 64));
            builder.append(eventName);
            builder.append(AdLogger.decode(new byte[]{}, 87));
            builder.append(suffix);
            eventName = builder.toString();
            EventReporter.getInstance().sendReport(eventName, params);
        } else {
            EventReporter.getInstance().sendReport(eventName, params);
        }
    }

    public int getInt(String key, int defaultValue) {
        return PrefsStore.getInt(key, defaultValue);
    }

    /**
     * Adds stored entries to whatever the maps already hold rather than replacing them.
     */
    public void loadConfig() {
        loadExtraParams();
        loadSessionParams();
    }

    /**
     * Each save skips an empty map, so calling this before loadConfig does not wipe stored data.
     */
    public void flush() {
        saveExtraParams();
        saveSessionParams();
    }

    // Sends what earlier sessions left queued
    public void scheduleUpload() {
        EventQueue.getInstance().upload();
    }

    /**
     * Writes the same preference key that getStoredToken reads.
     */
    public void saveToken(String token) {
        PrefsStore.putString(AdLogger.decode(new byte[]{}, 52), token);
    }

    // 0 until the event reporter has been started with a context
    public int getStatus() {
        return EventReporter.getInstance().context == null ? 0 : 1;
    }

    /**
     * Not persisted, so a new instance always starts with false.
     */
    public boolean debugMode = false;

    public boolean isDebugMode() {
        return debugMode;
    }

    // The SDK server, where the event queue posts
    public String getUrl() {
        return ServerConfig.baseUrl;
    }

    // The upload endpoint that the limiter's server config named, else the SDK server
    public String getUploadUrl() {
        String endpoint = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 88), "");
        return TextUtils.isEmpty(endpoint) ? getUrl() : endpoint;
    }

    public String getTableName() {
        return DatabaseHelper.TABLE_NAME;
    }

    public int getSessionTimeout() {
        // Defaults to 60 when unset.
        return PrefsStore.getInt(AdLogger.decode(new byte[]{}, 190), 60);
    }

    /**
     * Synchronized on this instance, so two callers cannot both read the same old value. An unset
     * key counts as 0: with 5 stored and a delta of 3, the method stores and returns 8. The int
     * sum wraps on overflow.
     */
    public synchronized int incrementCounter(String key, int delta) {
        int current = PrefsStore.getInt(key, 0);
        delta += current;
        PrefsStore.putInt(key, delta);
        return delta;
    }

    public HashMap<String, Object> buildReportParams(String name, int seconds) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Milliseconds since EventReporter.lastActiveTime by the synced clock. The long difference
        // is cast to int, and a negative result is clamped to 0 below.
        int elapsed = (int) (TimeSyncManager.getInstance().getCurrentDate().getTime() - EventReporter
                .getInstance().lastActiveTime);
        if (elapsed < 0)
            elapsed = 0;
        params.put(AdLogger.decode(new byte[]{}, 123), Integer.valueOf(elapsed));
        // With seconds 0, the value is derived from recordStartTime: a start 12500 ms earlier
        // gives 12500 / 1000 = 12 after integer division.
        if (seconds == 0)
            seconds = (int) (TimeSyncManager.getInstance().getCurrentDate().getTime()
                    - SharedState.getInstance().counter) / 1000;
        // Above 40, two fields are capped at 40 and a third field records the cap, so 55 yields 40
        // and 40. A value of 40 itself takes the else branch unchanged.
        if (seconds > 40) {
            params.put(StringDecoder2.decode(new byte[]{}, 188), Integer.valueOf(40));
            params.put(AdLogger.decode(new byte[]{}, 216), Integer.valueOf(40));
            params.put(AdLogger.decode(new byte[]{}, 13), AdLogger.decode(new byte[]{}, 188));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 45), Integer.valueOf(seconds));
            params.put(StringDecoder2.decode(new byte[]{}, 254), Integer.valueOf(seconds));
        }
        return params;
    }
}
