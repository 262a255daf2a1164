package app.analytics.data;

import app.location.util.AppContext;
import app.location.util.JsonUtil;
import jad.sdk.core.config.SdkConfig;

import org.json.JSONObject;

/**
 * Turns the jad client's errors, timings and ad events into events for EventReporter. An error
 * has tp (event type), extp (where it happened), ercd (code) and erin (text); the other fields
 * are named by the method.
 */
public final class ErrorReporter {
    // where an error happened (extp)
    public static final int ACTION_LOAD = 1;
    public static final int ACTION_REQUEST = 2;
    public static final int ACTION_RENDER = 3;
    public static final int SOURCE_AD = 4;
    public static final int TYPE_AD = SOURCE_AD;
    public static final int ERROR_TYPE_AD = SOURCE_AD;
    public static final int EVENT_ERROR = SOURCE_AD;
    public static final int AD_ERROR = SOURCE_AD;
    public static final int STAGE_URL = 5;
    public static final int STAGE_LOAD_ERROR = 6;
    public static final int ERROR_EVENT = STAGE_LOAD_ERROR;
    public static final int STAGE_LOAD_TIME = 7;
    public static final int TIME_EVENT = STAGE_LOAD_TIME;
    public static final int PLACEMENT_ERROR_TYPE = 8;
    public static final int REQUEST_ERROR_TYPE = 9;
    // errors inside the client itself (storage, streams, links)
    public static final int TYPE = 10;
    public static final int OPERATION = TYPE;
    public static final int category = TYPE;
    public static final int action = TYPE;
    // a caught crash
    public static final int extraType = 11;
    // the first field of an error: the ad or the part of the client it concerns
    public static final String CATEGORY_AD = "ad";
    public static final String MODULE = "sdk";
    public static final String module = MODULE;

    public static void report(String id, int type, int code, String info) {
        send(SdkConfig.EventType.ERROR, type, "id", id, "ercd", code, "erin", info);
    }

    public static void report(String id, int type, int code, String info, int slotIndex) {
        send(SdkConfig.EventType.ERROR, type, "id", id, "ercd", code, "erin", info, "ss", slotIndex);
    }

    public static void reportError(String id, int type, int code, String info) {
        report(id, type, code, info);
    }

    public static void reportError(String id, int type, int code, String info, int slotIndex) {
        report(id, type, code, info, slotIndex);
    }

    public static void reportFailure(String id, int type, int code, String info) {
        report(id, type, code, info);
    }

    public static void reportLoadError(String appKey, int stage, int code, String info, int slotIndex) {
        report(appKey, stage, code, info, slotIndex);
    }

    public static void reportInitDuration(long millis) {
        send(SdkConfig.EventType.INIT, 0, "ct", millis);
    }

    /** A load that failed on the size before any request. */
    public static void reportAdError(String requestId, int type, int code, int slotState, String placementId,
                                     SdkConfig.AdNetwork network, SdkConfig.AdType adType,
                                     int height, int width, int sizeCode) {
        send(SdkConfig.EventType.ERROR, type, "id", requestId, "ercd", code, "ss", slotState,
                "pid", placementId, "nw", network.name(), "adt", adType.getValue(), "h", height, "w", width,
                "sc", sizeCode);
    }

    public static void reportExpressFailure(String appKey, int stage, int code, int slotIndex, String placementId,
                                            SdkConfig.AdNetwork network, SdkConfig.AdType adType,
                                            int height, int width, String requestKey) {
        send(SdkConfig.EventType.ERROR, stage, "id", appKey, "ercd", code, "ss", slotIndex,
                "pid", placementId, "nw", network.name(), "adt", adType.getValue(), "h", height, "w", width,
                "rk", requestKey);
    }

    /** A request sent: its size and the time from the load call to the send. */
    public static void reportExpressLoad(String appKey, String placementId, SdkConfig.AdNetwork network,
                                         SdkConfig.AdType adType, int slotIndex, int height, int width,
                                         String requestKey, int kind, long millis) {
        send(SdkConfig.EventType.AD, STAGE_LOAD_TIME, "id", appKey, "pid", placementId, "nw", network.name(),
                "adt", adType.getValue(), "ss", slotIndex, "h", height, "w", width, "rk", requestKey,
                "kd", kind, "ct", millis);
    }

    /** An ad loaded (kind 1 express, 2 native) or rendered, with its cost. */
    public static void reportAdRequest(String id, String placementId, SdkConfig.AdNetwork network,
                                       SdkConfig.AdType adType, int slotIndex, int kind, long millis, int code) {
        send(SdkConfig.EventType.AD, ACTION_LOAD, "id", id, "pid", placementId, "nw", network.name(),
                "adt", adType.getValue(), "ss", slotIndex, "kd", kind, "ct", millis, "ercd", code);
    }

    public static void reportEvent(String id, String placementId, SdkConfig.AdNetwork network,
                                   SdkConfig.AdType adType, int slotIndex, int kind, long millis, int code) {
        reportAdRequest(id, placementId, network, adType, slotIndex, kind, millis, code);
    }

    /** An express ad's exposure (or visibility sample). */
    public static void reportAdEvent(String requestId, String placementId, SdkConfig.AdNetwork network,
                                     SdkConfig.AdType adType, int sizeCode, int slotState, int kind, int source,
                                     long fromLoad, long fromLoaded, int visibleCode, int visiblePercent,
                                     String sample) {
        send(SdkConfig.EventType.AD, ACTION_RENDER, "id", requestId, "pid", placementId, "nw", network.name(),
                "adt", adType.getValue(), "sc", sizeCode, "ss", slotState, "kd", kind, "src", source,
                "lt", fromLoad, "st", fromLoaded, "vc", visibleCode, "vp", visiblePercent, "smp", sample);
    }

    /** An express ad's click (AD) or close (CLOSE). */
    public static void reportAdAction(String requestId, String placementId, SdkConfig.AdNetwork network,
                                      SdkConfig.AdType adType, int sizeCode, SdkConfig.AdAction action,
                                      int slotState, int kind, int area, long fromLoad, long fromLoaded,
                                      long fromShown, int visibleCode, int visiblePercent) {
        send(SdkConfig.EventType.AD, ACTION_LOAD, "id", requestId, "pid", placementId, "nw", network.name(),
                "adt", adType.getValue(), "sc", sizeCode, "ac", action.name(), "ss", slotState, "kd", kind,
                "ca", area, "lt", fromLoad, "st", fromLoaded, "sht", fromShown, "vc", visibleCode,
                "vp", visiblePercent);
    }

    /** A native ad's exposure (or visibility sample). */
    public static void report(String adId, String placementId, SdkConfig.AdNetwork network,
                              SdkConfig.AdType adType, String requestKey, int slotState, int kind, int source,
                              long fromLoad, long fromLoaded, int visibleCode, int visiblePercent, String sample) {
        send(SdkConfig.EventType.AD, ACTION_RENDER, "id", adId, "pid", placementId, "nw", network.name(),
                "adt", adType.getValue(), "rk", requestKey, "ss", slotState, "kd", kind, "src", source,
                "lt", fromLoad, "st", fromLoaded, "vc", visibleCode, "vp", visiblePercent, "smp", sample);
    }

    /** A native ad's click (AD) or close (CLOSE). */
    public static void reportEvent(String adId, String placementId, SdkConfig.AdNetwork network,
                                   SdkConfig.AdType adType, String requestKey, SdkConfig.AdAction action,
                                   int slotState, int kind, int area, long fromLoad, long fromLoaded,
                                   long fromShown, int visibleCode, int visiblePercent) {
        send(SdkConfig.EventType.AD, ACTION_LOAD, "id", adId, "pid", placementId, "nw", network.name(),
                "adt", adType.getValue(), "rk", requestKey, "ac", action.name(), "ss", slotState, "kd", kind,
                "ca", area, "lt", fromLoad, "st", fromLoaded, "sht", fromShown, "vc", visibleCode,
                "vp", visiblePercent);
    }

    private static void send(SdkConfig.EventType eventType, int extraType, Object... keyValues) {
        // events carry the app's context; before init there is none to send them with
        if (AppContext.getContext() == null) {
            return;
        }
        JSONObject data = new JSONObject();
        JsonUtil.putSafely(data, "tp", eventType.ordinal());
        JsonUtil.putSafely(data, "extp", extraType);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            JsonUtil.putSafely(data, (String) keyValues[i], keyValues[i + 1]);
        }
        EventReporter.obtainInstance().reportEvent(data);
    }
}
