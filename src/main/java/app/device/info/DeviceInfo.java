package app.device.info;

import android.content.Context;
import org.json.JSONObject;

// TEMP local scaffold (not delivered): the config developer's DeviceInfo.
public final class DeviceInfo {
    public static JSONObject getSystemInfo(Context c) { return new JSONObject(); }
    public static JSONObject getAppInfo(Context c) { return new JSONObject(); }
    public static JSONObject getDeviceInfo(Context c) { return new JSONObject(); }
}
