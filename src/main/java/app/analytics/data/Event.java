package app.analytics.data;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.util.JsonUtil;

/** One event of the jad client: its data plus the device and app context, as JSON. */
public class Event {
    public int id;
    public int status;
    public JSONObject json;
    // stored text that is not JSON is kept as it is
    public String rawText;

    public Event(int id, JSONObject data) {
        this.id = id;
        this.json = data != null ? data : new JSONObject();
    }

    public Event(int id, String text) {
        this.id = id;
        try {
            this.json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            this.rawText = text;
        }
    }

    public int getId() {
        return id;
    }

    public String getEvent() {
        return json != null ? json.toString() : rawText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private void put(String key, Object value) {
        if (json != null) {
            JsonUtil.putSafely(json, key, value);
        }
    }

    public void setTimestamp(String timestamp) { put("ts", timestamp); }

    public void setPlatform(String platform) { put("pf", platform); }

    public void setAppKey(String appKey) { put("ak", appKey); }

    public void setAppId(String appId) { put("aid", appId); }

    public void setOsVersion(String osVersion) { put("osv", osVersion); }

    public void setDeviceId(String deviceId) { put("did", deviceId); }

    public void setOaid(String oaid) { put("oaid", oaid); }

    public void setNetworkType(int networkType) { put("nt", networkType); }

    public void setSdkVersion(int sdkVersion) { put("sv", sdkVersion); }

    public void setJdInstalled(int installed) { put("jd", installed); }

    public void setQqInstalled(int installed) { put("qq", installed); }

    public void setWeChatInstalled(int installed) { put("wx", installed); }

    public void setTaobaoInstalled(int installed) { put("tb", installed); }

    public void setTmallInstalled(int installed) { put("tm", installed); }

    public void setPddInstalled(int installed) { put("pdd", installed); }

    public void setTimeZone(String timeZone) { put("tz", timeZone); }

    public void setAppName(String appName) { put("an", appName); }

    public void setAppVersion(String appVersion) { put("av", appVersion); }

    public void setLocationProvider(int provider) { put("lp", provider); }

    public void setRootStatus(int rootStatus) { put("root", rootStatus); }

    public void setGeoLocation(GeoLocation geoLocation) { put("geo", geoLocation.toJson()); }

    public void setScreenWidth(int width) { put("sw", width); }

    public void setScreenHeight(int height) { put("sh", height); }

    public void setManufacturer(String manufacturer) { put("mf", manufacturer); }

    public void setModel(String model) { put("md", model); }
}
