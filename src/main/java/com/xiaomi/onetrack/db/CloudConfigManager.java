/*
 * Fetches remote configuration for scenario ids, caches it through ConfigManager and throttles
 * refetches. A fetch runs requestConfigs, which posts device and app parameters plus
 * buildRequestJson to the config URL, then parseResponse, then applyConfigs. applyConfigs writes
 * one CacheRecord per returned item through the save helpers and writes placeholder records for
 * requested ids the server left out. Two static throttles are shared: lastFetchTimes holds a
 * next-allowed time per id, set after a successful reply, and each cached record's lastTime holds
 * an expiry one to two days out. The isRequesting flag lets only one request run at a time, and
 * ResponseHandler on the main looper hands message ids to background tasks.
 */
package com.xiaomi.onetrack.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.ConsentChecker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.FeatureCheck;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {
    private static final int DEFAULT_FLAG = 0;
    /**
     * Thirty minutes, the same span markFetched adds to the current time; the methods below use
     * the literal value rather than this constant.
     */
    private static final long FETCH_INTERVAL_MS = 1800000;
    private static final int MAX_SAMPLE_RATE = 100;
    public static final String KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 241);
    public static final String KEY_CHANNEL = StringDecoder2.decode(new byte[]{}, 220);
    public static final String KEY_CONFIG_ID = StringDecoder2.decode(new byte[]{}, 134);
    public static final String KEY_DEVICE_ID = AdLogger.decode(new byte[]{}, 80);
    public static final String KEY_PACKAGE = StringDecoder2.decode(new byte[]{}, 69);
    public static final String KEY_REGION = StringDecoder2.decode(new byte[]{}, 202);
    public static final String KEY_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 157);
    public static final String KEY_VERSION = AdLogger.decode(new byte[]{}, 32);
    private static final String KEY_OS = StringDecoder2.decode(new byte[]{}, 102);
    private static final String KEY_LANGUAGE = AdLogger.decode(new byte[]{}, 229);
    private static final String KEY_MODEL = StringDecoder2.decode(new byte[]{}, 32);
    private static final String KEY_NETWORK = StringDecoder2.decode(new byte[]{}, 61);
    private static final String KEY_PREFIX = AdLogger.decode(new byte[]{}, 4);
    private static final String KEY_SIGN = StringDecoder2.decode(new byte[]{}, 52);
    private static final String KEY_TIMESTAMP = StringDecoder2.decode(new byte[]{}, 10);
    private static final String KEY_TOKEN = StringDecoder2.decode(new byte[]{}, 141);
    /**
     * Two days, the upper bound isRecordValid accepts for a stored expiry; the code uses the
     * literal value.
     */
    private static final long CACHE_EXPIRE_MS = 172800000;
    /**
     * Process-wide guard set by compareAndSet in requestConfigs and cleared in its finally block,
     * so a second call made while a request is in flight returns without sending anything.
     */
    private static AtomicBoolean isRequesting = new AtomicBoolean(false);
    /**
     * Despite the name, each value is the earliest time of the next fetch for that id (fetch time
     * plus thirty minutes), written by markFetched and read by isFetchDue.
     */
    private static ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap();
    private static final int TYPE_BATCH = 2;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_SINGLE = 1;
    /**
     * Bound to the main looper when the class loads, so handleMessage runs on the UI thread and
     * must pass real work to TaskExecutor.
     */
    private static ResponseHandler responseHandler = new ResponseHandler(Looper.getMainLooper(), null);
    private static ConcurrentHashMap<String, Boolean> requestStatus = new ConcurrentHashMap();

    /**
     * An id is due when it was never fetched, when its next-allowed time has passed, or when that
     * time lies more than thirty minutes ahead, as happens after the clock is set back. Example: a
     * stored time of now+10 min gives 600000 and returns false, but the same entry after the clock
     * moves back an hour gives 70 min and returns true.
     */
    private static boolean isFetchDue(String scenarioId) {
        Long nextFetchTime = (Long) lastFetchTimes.get(scenarioId);
        if (nextFetchTime == null) {
            return true;
        }
        long timeDiff = nextFetchTime.longValue() - System.currentTimeMillis();
        if (timeDiff < 0 || timeDiff > 1800000) {
            return true;
        }
        return false;
    }

    public static ConcurrentHashMap getRequestStatus() {
        return requestStatus;
    }

    public static ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public static boolean shouldFetch(String scenarioId) {
        return isFetchDue(scenarioId);
    }

    /**
     * Returns true when a refresh is wanted, not when the cache is usable: with no cached record,
     * or when its lastTime has passed or sits more than two days ahead. Example: an expiry of
     * now+1 day returns false and fetchConfigFor skips the request, while one of now+3 days
     * returns true. A failed consent check returns false before the cache is read.
     */
    private static boolean isRecordValid(String scenarioId) {
        if (!ConsentChecker.check()) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 81), AdLogger.decode(new byte[]{}, 237));
            return false;
        }
        CacheRecord cacheRecord = ConfigManager.getInstance().getEntry(scenarioId);
        if (cacheRecord == null) {
            return true;
        }
        long storedExpire = cacheRecord.lastTime;
        long now = System.currentTimeMillis();
        return storedExpire < now || storedExpire - now > 172800000;
    }

    /**
     * Bypasses both isRecordValid and isFetchDue. The list goes on to removeStaleIds, which may
     * call removeAll on it, so callers should pass a mutable list they do not reuse.
     */
    public static void fetchConfigs(List scenarioIds) {
        requestConfigs(scenarioIds);
    }

    public static void fetchConfigFor(String scenarioId) {
        if (isRecordValid(scenarioId)) {
            List<String> scenarioIds = new ArrayList();
            scenarioIds.add(scenarioId);
            requestConfigs(scenarioIds);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 205), AdLogger.decode(new byte[]{}, 234));
        }
    }

    /**
     * Builds a JSON array with one object per id, pairing the id with ConfigManager's current raw
     * value for it. An empty list yields "[]". An exception stops the loop, and the array built so
     * far is still returned.
     */
    private static String buildRequestJson(List<String> scenarioIds) {
        JSONArray configArray = new JSONArray();
        try {
            for (int i = 0; i < scenarioIds.size(); i++) {
                JSONObject configItem = new JSONObject();
                String scenarioId = (String) scenarioIds.get(i);
                configItem.put(StringDecoder2.decode(new byte[]{}, 50), scenarioId);
                configItem.put(AdLogger.decode(new byte[]{}, 68), ConfigManager.getInstance().getRawValue(scenarioId));
                configArray.put(configItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configArray.toString();
    }

    public static void submitTask(String scenarioId) {
        TaskExecutor.execute(new RequestTask(scenarioId));
    }

    /**
     * A null or empty body does nothing. optInt returns 0 when the status field is missing, so a
     * body without it counts as success. Only on success are the ids stamped by markFetched, which
     * means a failed reply leaves them due at once. A missing nested object throws
     * NullPointerException after markFetched has already run, and the catch only logs it.
     */
    public static void parseResponse(String responseBody, List<String> scenarioIds) {
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject response = new JSONObject(responseBody);
                if (response.optInt(AdLogger.decode(new byte[]{}, 186)) == 0) {
                    markFetched(scenarioIds);
                    applyConfigs(response.optJSONObject(AdLogger.decode(new byte[]{}, 116)).optJSONArray(StringDecoder2.decode(new byte[]{}, 193)), scenarioIds);
                    return;
                }
                return;
            } catch (Exception e) {
                Logger.debug(AdLogger.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 130) + e.toString());
                return;
            }
        }
    }

    /**
     * Stamps every id with the current time plus thirty minutes; ids repeated in the list simply
     * overwrite the same entry.
     */
    private static void markFetched(List<String> scenarioIds) {
        if (scenarioIds != null) {
            if (scenarioIds.size() != 0) {
                for (int i = 0; i < scenarioIds.size(); i++) {
                    lastFetchTimes.put(scenarioIds.get(i), Long.valueOf(System.currentTimeMillis() + 1800000));
                }
            }
        }
    }

    /**
     * A null list throws at the first log line before the guard is taken. Ids passed while another
     * request holds isRequesting are dropped, not queued, and only the next explicit call retries
     * them.
     */
    private static void requestConfigs(List<String> scenarioIds) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 194), AdLogger.decode(new byte[]{}, 122) + scenarioIds.toString());
        if (FeatureCheck.isDisabled(StringDecoder2.decode(new byte[]{}, 255))) {
            return;
        }
        // The finally block clears the flag even when building parameters or the HTTP post throws,
        // so a failure cannot block later fetches.
        if (isRequesting.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap();
            try {
                Context context = AppContext.getContext();
                params.put(StringDecoder2.decode(new byte[]{}, 144), OaidHelper.getInstance().getOaid(context));
                params.put(AdLogger.decode(new byte[]{}, 93), FeatureCheck.getRegion());
                params.put(StringDecoder2.decode(new byte[]{}, 227), FeatureCheck.getSystemVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 191), FeatureCheck.isGlobalBuild() ? AdLogger.decode(new byte[]{}, 228) : AdLogger.decode(new byte[]{}, 27));
                params.put(AdLogger.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 216));
                params.put(StringDecoder2.decode(new byte[]{}, 57), AppContext.getAppId());
                params.put(StringDecoder2.decode(new byte[]{}, 177), FeatureCheck.getDeviceModel());
                params.put(AdLogger.decode(new byte[]{}, 12), DeviceUtil.getDeviceId());
                params.put(StringDecoder2.decode(new byte[]{}, 89), FeatureCheck.getRomVersion());
                params.put(AdLogger.decode(new byte[]{}, 38), buildRequestJson(scenarioIds));
                params.put(StringDecoder2.decode(new byte[]{}, 112), AppContext.getAppVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 122), AdLogger.decode(new byte[]{}, 99));
                params.put(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 128));
                String configUrl = ServerConfig.getInstance().getConfigUrl();
                Logger.debug(AdLogger.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 241) + configUrl);
                // The call is made on the calling thread and its reply goes straight to
                // parseResponse with the same list, so the same ids get stamped and cached.
                String reply = HttpHelper.postParams(configUrl, params, true);
                Logger.debug(StringDecoder2.decode(new byte[]{6, 118, 6, 69, 42, 68, 34, 75, 44, 121, 9, 109, 12, 120, 29, 111}, 71), StringDecoder2.decode(new byte[]{}, 65) + reply);
                parseResponse(reply, scenarioIds);
            } catch (Exception ex) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 23), AdLogger.decode(new byte[]{}, 44) + ex.getMessage());
            } finally {
                isRequesting.set(false);
            }
        }
    }

    /**
     * One expiry value is shared by every record written from this reply. A null or empty array
     * still stores a placeholder for each requested id, so isRecordValid stops asking for them
     * until that expiry.
     */
    private static void applyConfigs(JSONArray requestedConfigs, List<String> scenarioIds) throws JSONException {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 189), AdLogger.decode(new byte[]{}, 143));
        // Expiry falls randomly between one and two days from now so refreshes are spread out.
        long expireTime = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        if (requestedConfigs != null && requestedConfigs.length() > 0) {
            List<String> appliedIds = new ArrayList();
            for (int i = 0; i < requestedConfigs.length(); i++) {
                JSONObject configItem = requestedConfigs.optJSONObject(i);
                // A non-object entry becomes an empty id and is skipped. This means
                // applyConfigItem only ever receives a non-null item from here.
                String scenarioId = configItem == null ? "" : configItem.optString(AdLogger.decode(new byte[]{}, 48));
                Logger.debug(StringDecoder2.decode(new byte[]{}, 202), AdLogger.decode(new byte[]{}, 66) + scenarioId);
                if (!TextUtils.isEmpty(scenarioId)) {
                    appliedIds.add(scenarioId);
                    applyConfigItem(scenarioId, configItem, expireTime);
                }
            }
            // appliedIds holds only entries with a non-empty id, so skipped entries count as
            // missing when stale ids are worked out.
            removeStaleIds(scenarioIds, expireTime, appliedIds);
        } else {
            saveLoadedIds(scenarioIds, expireTime);
        }
    }

    /**
     * A positive local flag blocks the update unless the cloud flag is strictly higher. For
     * example, local 3 with cloud 2 or 3 stores only a key and an expiry, local 3 with cloud 5
     * proceeds, and local 0 always proceeds.
     */
    private static void applyConfigItem(String scenarioId, JSONObject configItem, long expireTime) throws JSONException {
        int cloudFlag = 0;
        if (configItem != null) {
            cloudFlag = configItem.optInt(AdLogger.decode(new byte[]{}, 152));
        }
        int localFlag = ConfigManager.getInstance().getIntField(scenarioId);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 221) + localFlag + AdLogger.decode(new byte[]{}, 214) + cloudFlag);
        if (localFlag > 0 && cloudFlag <= localFlag) {
            saveDisabledConfig(configItem, expireTime);
            return;
        }
        // optInt yields 0 for a missing type, so an item without a type field goes to
        // saveConfigWithType; -1 remains only when the item is null.
        int configType = -1;
        if (configItem != null) {
            configType = configItem.optInt(AdLogger.decode(new byte[]{}, 254));
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 34), AdLogger.decode(new byte[]{}, 51) + configType);
        // Types 0 and 1 go to saveConfigWithType and type 2 goes to saveSingleConfig; any other
        // value is only logged and nothing is stored.
        if (configType == 0 || configType == 1) {
            saveConfigWithType(configItem, expireTime, cloudFlag);
        } else if (configType == TYPE_BATCH) {
            saveSingleConfig(configItem, expireTime);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 82));
        }
    }

    /**
     * Stores a record only when the item has the checked field. Its extras come from
     * mergeBlacklist, which returns null on error, so a failed merge saves the record with null
     * extras.
     */
    private static void saveSingleConfig(JSONObject configItem, long expireTime) {
        List<CacheRecord> records = new ArrayList();
        if (configItem != null && configItem.has(AdLogger.decode(new byte[]{}, 6))) {
            CacheRecord record = new CacheRecord();
            record.data = configItem.optString(AdLogger.decode(new byte[]{}, 234));
            record.key = configItem.optString(AdLogger.decode(new byte[]{}, 189));
            record.firstTime = (long) parseSampleRate(configItem);
            record.lastTime = expireTime;
            record.extras = mergeBlacklist(record.key, configItem);
            records.add(record);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 109));
        }
        if (records.isEmpty()) {
            Logger.debug(AdLogger.decode(new byte[]{}, 69), AdLogger.decode(new byte[]{}, 156));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(records);
        }
    }

    /**
     * The record carries only a key and an expiry; data, firstTime and extras stay at their
     * defaults. This lets a refetch wait for the expiry without storing new content.
     */
    private static void saveDisabledConfig(JSONObject response, long expireTime) {
        List<CacheRecord> records = new ArrayList();
        if (response != null) {
            CacheRecord newEntry = new CacheRecord();
            newEntry.key = response.optString(AdLogger.decode(new byte[]{}, 65));
            newEntry.lastTime = expireTime;
            records.add(newEntry);
        }
        if (records.isEmpty()) {
            Logger.debug(AdLogger.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 172));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(records);
        }
    }

    /**
     * The flag argument is not read. When the incoming item lacks one field, an array kept in the
     * cached record's extras is copied into the item before the item becomes the new extras, so
     * that data carries over across the overwrite.
     */
    private static void saveConfigWithType(JSONObject configItem, long expireTime, int flag) throws JSONException {
        List<CacheRecord> records = new ArrayList();
        if (configItem != null) {
            CacheRecord record = new CacheRecord();
            record.data = configItem.optString(AdLogger.decode(new byte[]{}, 154));
            record.key = configItem.optString(AdLogger.decode(new byte[]{}, 233));
            record.firstTime = (long) parseSampleRate(configItem);
            record.lastTime = expireTime;
            if (!configItem.has(StringDecoder2.decode(new byte[]{}, 8))) {
                CacheRecord existing = ConfigManager.getInstance().getEntry(record.key);
                if (!(existing == null || existing.extras == null || existing.extras.optJSONArray(AdLogger.decode(new byte[]{}, 55)) == null)) {
                    JSONArray appListJson = existing.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 161));
                    configItem.put(StringDecoder2.decode(new byte[]{}, 169), appListJson);
                }
            }
            record.extras = configItem;
            records.add(record);
        }
        if (records.isEmpty()) {
            Logger.debug(AdLogger.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 205));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(records);
        }
    }

    /**
     * Keeps the rate within 0 to 100, and anything outside falls back to 100. For example, 30
     * stays 30, while 150 or -5 become 100. A missing or non-numeric value also gives 100 through
     * optInt's default.
     */
    private static int parseSampleRate(JSONObject response) {
        int sampleRate = MAX_SAMPLE_RATE;
        try {
            sampleRate = response.optInt(StringDecoder2.decode(new byte[]{}, 199), MAX_SAMPLE_RATE);
            if (sampleRate < 0 || sampleRate > MAX_SAMPLE_RATE) {
                sampleRate = MAX_SAMPLE_RATE;
            }
        } catch (Exception ex) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 160) + ex.getMessage());
        }
        return sampleRate;
    }

    /**
     * Mutates and returns the same response object, whose merged array replaces the incoming one.
     * Any exception returns null instead.
     */
    private static JSONObject mergeBlacklist(String scenarioId, JSONObject response) {
        try {
            CacheRecord cached = ConfigManager.getInstance().getEntry(scenarioId);
            JSONArray existingBlocked = null;
            if (cached != null && cached.extras != null) {
                existingBlocked = cached.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 140));
            }
            JSONArray newForbidden = response.optJSONArray(AdLogger.decode(new byte[]{}, 126));
            response.put(StringDecoder2.decode(new byte[]{}, 85), mergeJsonArrays(existingBlocked, newForbidden));
            return response;
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 242) + e.toString());
            return null;
        }
    }

    /**
     * Works in place on the cached record's own array rather than a copy. For each new item, the
     * first existing entry with an equal string field is removed, and the new item is appended
     * only if it lacks one field or carries another field whose value differs from a fixed string.
     * An item that matches neither condition therefore only deletes its counterpart. Example: an
     * existing entry whose field equals "x", met by a new "x" item that passes the condition, is
     * moved to the end with the new content.
     */
    private static JSONArray mergeJsonArrays(JSONArray existingArray, JSONArray newArray) {
        JSONArray merged = existingArray;
        try {
            // A null entry in newArray throws NullPointerException on optString; the catch logs it
            // and returns whatever was merged up to that point.
            for (int i = 0; newArray != null && i < newArray.length(); i++) {
                JSONObject newItem = newArray.optJSONObject(i);
                String newPkg = newItem.optString(AdLogger.decode(new byte[]{}, 55));
                int j = 0;
                while (merged != null && j < merged.length()) {
                    if (TextUtils.equals(newPkg, merged.optJSONObject(j).optString(StringDecoder2.decode(new byte[]{}, 228)))) {
                        merged.remove(j);
                        break;
                    }
                    j++;
                }
                if (!newItem.has(AdLogger.decode(new byte[]{}, 106))
                        || newItem.has(StringDecoder2.decode(new byte[]{}, 22))
                        && !TextUtils.equals(newItem.optString(StringDecoder2.decode(new byte[]{}, 42)), StringDecoder2.decode(new byte[]{}, 242))) {
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(newItem);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 144), AdLogger.decode(new byte[]{}, 177) + e.toString());
        }
        return merged;
    }

    /**
     * Only differing counts trigger the step, so a reply with the same number of ids but different
     * ones saves nothing. Example: requested [a,b,c] with responded [a] removes a from the
     * caller's list and stores placeholders for b and c.
     */
    private static void removeStaleIds(List<String> requestedIds, long expireTime, List<String> respondedIds) {
        try {
            if (requestedIds.size() != respondedIds.size()) {
                requestedIds.removeAll(respondedIds);
                saveLoadedIds(requestedIds, expireTime);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 158), AdLogger.decode(new byte[]{}, 133) + e.toString());
        }
    }

    /**
     * Each placeholder gets firstTime 100, the same value parseSampleRate uses as its default,
     * plus the shared expiry. An empty list still calls saveEntriesAsync with no records.
     */
    private static void saveLoadedIds(List<String> requestedIds, long expireTime) {
        try {
            List<CacheRecord> records = new ArrayList();
            for (int i = 0; i < requestedIds.size(); i++) {
                CacheRecord record = new CacheRecord();
                record.key = (String) requestedIds.get(i);
                record.firstTime = 100;
                record.lastTime = expireTime;
                records.add(record);
            }
            ConfigManager.getInstance().saveEntriesAsync(records);
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 238) + e.toString());
        }
    }

    public static void submitReport(JSONObject payload) {
        TaskExecutor.execute(new ReportTask(payload));
    }

    /**
     * The public constructor ignores its task argument and only passes the looper on to Handler.
     */
    public static class ResponseHandler extends Handler {
        public ResponseHandler(Looper looper, RequestTask task) {
            this(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger.debug(AdLogger.decode(new byte[]{}, 182), AdLogger.decode(new byte[]{}, 192) + message.what);
            // Only message code 0 is handled; any other code is logged above and then ignored.
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        // A non-String obj throws ClassCastException here, which the catch logs,
                        // so no task runs for that message.
                        String scenarioId = (String) obj;
                        Logger.debug(AdLogger.decode(new byte[]{}, 56), AdLogger.decode(new byte[]{}, 214) + scenarioId);
                        // MessageTask runs on TaskExecutor so that its work stays off the main
                        // looper this handler is bound to.
                        TaskExecutor.execute(new MessageTask(this, scenarioId));
                    } catch (Exception e) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 69) + e.getMessage());
                    }
                } else {
                    Logger.debug(AdLogger.decode(new byte[]{}, 249), AdLogger.decode(new byte[]{}, 238));
                }
            }
        }

        private ResponseHandler(Looper looper) {
            super(looper);
        }
    }
}
