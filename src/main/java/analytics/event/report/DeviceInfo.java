package analytics.event.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder2;

/**
 * The head of an event upload: the device and app facts, and the empty record list under the key
 * the event queue fills.
 */
public final class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("client_id", com.device.DeviceInfo.getClientId());
        json.put("client_version", com.device.DeviceInfo.getClientVersion());
        json.put("system_version", com.device.DeviceInfo.getSystemVersion());
        json.put("package_name", com.device.DeviceInfo.getPackageName());
        json.put("channel", com.device.DeviceInfo.getChannel());
        json.put("locale", com.device.DeviceInfo.getLocale());
        // the key EventQueue.upload reads the record list from
        json.put(StringDecoder2.decode(new byte[]{}, 51), new JSONArray());
        return json;
    }
}
