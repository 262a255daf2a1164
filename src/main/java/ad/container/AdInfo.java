package ad.container;

import android.os.Build;
import android.text.TextUtils;

import app.ad.render.AdCreative;
import app.image.cache.ConfigLoader;
import app.util.Logger;
import device.info.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad record shared by the mediation workers, the ad container and the native views: the ad's
 * parameters (a string map), its request state, its status and the events that move it.
 * The callers name one event by several names; each group ends in one method here.
 */
public class AdInfo {

    // request state: a record is requested from its creation (or prepare) until it is reset or
    // released; a load that arrives after that is stale
    public static final int STATE_IDLE = 0;
    public static final int STATE_REQUESTING = 1;

    // status, as read through getAdState()
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_STARTED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_DISMISSED = 5;
    public static final int STATUS_FAILED = 6;

    public static final int KIND_DEFAULT = 0;

    // parameter keys of the record
    public static final String KEY_ID = "id";
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_KEY = "key";
    public static final String KEY_TYPE = "type";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_POSITION = "position";
    public static final String KEY_STATUS = "status";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_URL = "url";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_TEMPLATE_TYPE = "templateType";
    public static final String KEY_INDEX = "index";
    public static final String KEY_VIEW_ID = "viewId";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_PLATFORM = "platform";

    public enum EventType { DESTROY, ERROR, CLICK, SHOW, IMPRESSION }

    public enum FailureStage { LOAD, DISPLAY }

    public enum AdSlot { DEFAULT, PRIMARY, SECONDARY, TERTIARY }

    public interface DismissListener {
        void onDismiss();
    }

    public interface DestroyCallback {
        void onDestroy();
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final String TAG = AdInfo.class.getSimpleName();

    public final HashMap<String, String> params = new HashMap<>();
    public final int id;
    public int state = STATE_REQUESTING;
    public int adState = STATUS_NONE;
    public int slotState;
    public String slotName = "";
    public String slotKey = "";
    public boolean shown;
    public boolean hidden;
    public int clickCount;
    public int impressionCount;
    public String[] lastError;
    public AdCreative creative;
    public DismissListener dismissListener;
    public DestroyCallback destroyCallback;
    public final List<AdInfo> subAds = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    public AdInfo() {
        this(null);
    }

    public AdInfo(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
        int given = parseInt(params.get(KEY_ID), 0);
        id = given != 0 ? given : NEXT_ID.getAndIncrement();
    }

    /** A record from the JSON object text of an ad item; null when the text holds no values. */
    public static AdInfo fromJson(String json) {
        HashMap<String, String> values = ConfigLoader.parseJsonMap(json);
        return values.isEmpty() ? null : new AdInfo(values);
    }

    public static int parseInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ==================== parameters ====================

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public String getConfigValue(String key) { return getParam(key); }
    public String getValue(String key) { return getParam(key); }
    public String getProperty(String key) { return getParam(key); }
    public String getExtra(String key) { return getParam(key); }
    public HashMap<String, String> getExtra() { return params; }
    public HashMap<String, String> getExtras() { return params; }

    public int getIntValue(String key) { return parseInt(params.get(key), 0); }

    public void putExtra(String key, String value) { params.put(key, value); }
    public void putValue(String key, String value) { putExtra(key, value); }

    public int getId() { return id; }

    public String getAdId() {
        String adId = params.get(KEY_AD_ID);
        return adId != null ? adId : String.valueOf(id);
    }

    public String getKey() { return getParam(KEY_KEY); }
    public String getAdKey() { return getKey(); }
    public String getType() { return getParam(KEY_TYPE); }
    public String getAdType() { return getParam(KEY_AD_TYPE); }
    public String getActionType() { return getParam(KEY_ACTION_TYPE); }
    public String getSlotId() { return getParam(KEY_SLOT_ID); }
    public String getTaskId() { return getParam(KEY_TASK_ID); }
    public String getPlacementId() { return getParam(KEY_PLACEMENT_ID); }
    public String getAdUnitId() { return getParam(KEY_AD_UNIT_ID); }
    public String getContainerName() { return getParam(KEY_CONTAINER); }
    public String getContainerId() { return getContainerName(); }
    public String getPosition() { return getParam(KEY_POSITION); }
    public String getStatus() { return getParam(KEY_STATUS); }
    public String getContent() { return getParam(KEY_CONTENT); }
    public String getOrientationTag() { return getParam(KEY_ORIENTATION); }
    public String getUrl() { return getParam(KEY_URL); }
    public String getOpenType() { return getParam(KEY_OPEN_TYPE); }
    public String getRequestId() { return getParam(KEY_REQUEST_ID); }
    public int getTemplateType() { return getIntValue(KEY_TEMPLATE_TYPE); }
    public int getLayoutType() { return getTemplateType(); }
    public int getIndex() { return parseInt(params.get(KEY_INDEX), -1); }
    public int getCallbackId() { return getIndex(); }
    public int getViewId() { return parseInt(params.get(KEY_VIEW_ID), -1); }
    public boolean isVideo() { return "1".equals(params.get(KEY_VIDEO)) || "true".equals(params.get(KEY_VIDEO)); }
    public String getStoredName() { return slotName; }
    /** The ad network the ad comes from, as the record names it. */
    public String getPlatformName() { return getParam(KEY_PLATFORM); }
    /** The device's browser user agent; "" when it cannot be read. */
    public String getUserAgent() {
        String agent = FileUtil.getUserAgent();
        return agent != null ? agent : "";
    }
    public String getManufacturer() { return Build.MANUFACTURER; }

    public boolean isSameAd(AdInfo other) { return other != null && other.id == id; }
    public boolean isCounted() { return shown; }

    // ==================== state ====================

    public int getState() { return state; }
    public int getAdState() { return adState; }
    public int getSlotState() { return slotState; }
    public void setSlotState(int slotState) { this.slotState = slotState; }
    public void setSlotName(String slotName) { this.slotName = slotName; }
    public void setSlotKey(String slotKey) { this.slotKey = slotKey; }
    public AdCreative getCreative() { return creative; }
    public String[] getLastError() { return lastError; }

    /** The record is requested: load and show results are taken from now on. */
    public void prepare() {
        state = STATE_REQUESTING;
        hidden = false;
    }

    public void commit() { prepare(); }

    public void showNow() { markShown(); }

    public void reset() {
        state = STATE_IDLE;
        adState = STATUS_NONE;
        shown = false;
        lastError = null;
    }

    public void hide() {
        hidden = true;
        record("hide");
    }

    public void setDismissListener(DismissListener listener) { this.dismissListener = listener; }
    public void setDestroyCallback(DestroyCallback callback) { this.destroyCallback = callback; }

    public void removeSubAd(AdInfo subAd) {
        for (int i = subAds.size() - 1; i >= 0; i--) {
            if (subAds.get(i).isSameAd(subAd)) {
                subAds.remove(i);
            }
        }
    }

    // ==================== events ====================

    public final void record(String event) {
        events.add(event);
        Logger.d(TAG, id + " " + event + " state=" + state + " status=" + adState);
    }

    /** Error group: tag, message, code, detail. */
    public void reportError(String tag, String message, String code, String detail) {
        lastError = new String[]{tag, message, code, detail};
        adState = STATUS_FAILED;
        record("error");
    }

    public void notifyError(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportFailure(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportEvent(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportLoadResult(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportLoadFailure(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportLoadError(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportFail(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void onLoadFailed(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void report(String a, String b, String c, String d) { reportError(a, b, c, d); }
    public void reportResponse(String a, String b, String c, String d) { reportError(a, b, c, d); }

    public void onError(String code, String message) { reportError("", message, code, ""); }
    public void onAdError(String code, String message) { onError(code, message); }
    public void reportError(String code, String message) { onError(code, message); }
    public void reportFailure(String code, String message) { onError(code, message); }

    /** Loaded group: the network answered with an ad. */
    public void notifyLoaded() {
        adState = STATUS_LOADED;
        record("loaded");
    }

    public void markLoaded() { notifyLoaded(); }
    public void onLoadFinished() { notifyLoaded(); }
    public void reportLoaded() { notifyLoaded(); }

    /** The ad's creative is built: the record is ready to show. */
    public void setCreative(AdCreative creative) {
        this.creative = creative;
        markReady();
    }

    public void onAdLoaded(AdCreative creative) { setCreative(creative); }

    public void markReady() {
        adState = STATUS_READY;
        record("ready");
    }

    /** Shown group. */
    public void notifyShown() {
        shown = true;
        impressionCount++;
        adState = STATUS_STARTED;
        record("shown");
    }

    public void reportShown() { notifyShown(); }
    public void markShown() { notifyShown(); }
    public void onShown() { notifyShown(); }

    public void notifyShowComplete() { record("showComplete"); }

    public void onImpression() { record("impression"); }

    /** Click group. */
    public void reportClick() {
        clickCount++;
        record("click");
    }

    public void notifyClicked() { reportClick(); }
    public void markClicked() { reportClick(); }
    public void onClicked() { reportClick(); }

    /** The reward of the ad was earned. */
    public void reportCompleted() {
        adState = STATUS_COMPLETED;
        record("completed");
    }

    /** Close group: the ad went away; its dismiss listener and destroy callback run once. */
    public void notifyClosed() {
        adState = STATUS_DISMISSED;
        record("closed");
        DismissListener listener = dismissListener;
        dismissListener = null;
        if (listener != null) {
            listener.onDismiss();
        }
        release();
    }

    public void reportClose() { notifyClosed(); }
    public void markFinished() { notifyClosed(); }
    public void onDismissed() { notifyClosed(); }
    public void onClosed() { notifyClosed(); }

    /** Frees what the ad holds: runs the destroy callback once and drops the creative. */
    public void release() {
        DestroyCallback callback = destroyCallback;
        destroyCallback = null;
        if (callback != null) {
            callback.onDestroy();
        }
        creative = null;
        state = STATE_IDLE;
    }

    public void detach() { release(); }
    public void unbind() { dismissListener = null; }
    public void recycle() { release(); }
    public void destroy() { release(); }

    // ==================== reporting ====================

    public void trackEvent(String event, String value) {
        record(event + "=" + value);
    }

    public void report() {
        record("report");
    }

    public String buildEvent(String name) {
        return name + ":" + getAdId();
    }

    public static void trackEvent(String tag, EventType type, String adUnitId) {
        Logger.d(tag, type + " " + adUnitId);
    }

    public static void reportFailure(String reason, FailureStage stage, String slotId) {
        Logger.w(TAG, stage + " " + slotId + " " + reason);
    }

    public static void dispatch(String event, AdSlot slot, Map<String, String> extra) {
        Logger.d(TAG, slot + " " + event + " " + extra);
    }

    @Override
    public String toString() {
        return "AdInfo{" + id + ", state=" + state + ", status=" + adState + ", " + params + "}";
    }
}
