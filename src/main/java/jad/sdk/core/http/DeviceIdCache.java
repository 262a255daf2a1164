package jad.sdk.core.http;

import android.content.Context;
import android.text.TextUtils;

import ad.nativeslot.NativeSlot;
import ads.jad.cache.AdData;
import app.analytics.data.Event;
import app.location.util.DeviceInfo;
import app.location.util.JsonUtil;
import app.location.util.LocationHelper;
import app.location.util.OaidUtil;
import app.location.util.UuidUtil;
import datastore.prefs.CacheStore;
import jad.sdk.core.LocationProvider;
import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.model.AnConfigurations;

import java.nio.charset.Charset;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the device id and builds what the jad client sends: the ad request's url and body and
 * the payload of an event batch.
 */
public final class DeviceIdCache {

    public static final String KEY_DEVICE_ID = "jad_device_id";

    public static void save(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            CacheStore.getInstance().put(KEY_DEVICE_ID, deviceId);
        }
    }

    /** The ad url of the configuration with the placement id as a query parameter; null if unset. */
    public static String buildAdUrl(AnConfigurations config, String placementId) {
        if (config == null || config.getApi() == null || TextUtils.isEmpty(config.getApi().getUrl())) {
            return null;
        }
        String url = config.getApi().getUrl();
        return url + (url.contains("?") ? "&" : "?") + "pid=" + placementId;
    }

    public static byte[] buildNativeRequestBody(Context context, NativeSlot slot, String appKey) {
        return buildRequest(context, UuidUtil.generateUuid(), slot.getPlacementId(), slot.getAdType(),
                slot.getWidth(), slot.getHeight(), appKey);
    }

    public static byte[] buildExpressRequestBody(Context context, AdData data, String appKey) {
        int adType = data.getAdType() != null ? data.getAdType().getValue() : 0;
        return buildRequest(context, data.getRequestId(), data.getPlacementId(), adType,
                data.getWidth(), data.getHeight(), appKey);
    }

    /** A JSON array of the events, as bytes. */
    public static byte[] encodeBatch(String target, Collection<Event> events) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Event event : events) {
            try {
                array.put(new JSONObject(event.getEvent()));
            } catch (JSONException e) {
                array.put(event.getEvent());
            }
        }
        return array.toString().getBytes(Charset.forName(SdkConfig.CHARSET_NAME));
    }

    private static byte[] buildRequest(Context context, String id, String placementId, int adType,
                                       float width, float height, String appKey) {
        JSONObject imp = new JSONObject();
        JsonUtil.putSafely(imp, "tagid", placementId);
        JsonUtil.putSafely(imp, "adt", adType);
        JsonUtil.putSafely(imp, "w", (double) width);
        JsonUtil.putSafely(imp, "h", (double) height);

        JSONObject app = new JSONObject();
        JsonUtil.putSafely(app, "appid", LocationProvider.getAppId());
        JsonUtil.putSafely(app, "appkey", appKey);
        JsonUtil.putSafely(app, "bundle", context != null ? context.getPackageName() : "");

        JSONObject device = new JSONObject();
        JsonUtil.putSafely(device, "os", "android");
        JsonUtil.putSafely(device, "osv", DeviceInfo.getOsVersion());
        JsonUtil.putSafely(device, "make", DeviceInfo.getManufacturer());
        JsonUtil.putSafely(device, "model", DeviceInfo.getModel());
        JsonUtil.putSafely(device, "did", LocationHelper.getDeviceId());
        JsonUtil.putSafely(device, "oaid", OaidUtil.getOaid());
        if (context != null) {
            JsonUtil.putSafely(device, "nt", NetworkUtil.getNetworkType(context));
        }

        JSONObject request = new JSONObject();
        JsonUtil.putSafely(request, "id", id);
        JsonUtil.putSafely(request, "imp", new JSONArray().put(imp));
        JsonUtil.putSafely(request, "app", app);
        JsonUtil.putSafely(request, "device", device);
        return request.toString().getBytes(Charset.forName(SdkConfig.CHARSET_NAME));
    }
}
