package app.ads.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mediation's ad-network config: the md5 of the config and each network's app key, by the
 * network names AdConfigManager tracks the inits under. A network without a key is skipped (null).
 */
public class AdConfig {
    public static final String KEY_MD5 = "md5";
    public static final String KEY_TOUTIAO = "bytedance";
    public static final String KEY_TENCENT = "tencent";
    public static final String KEY_JINGDONG = "jingdong";

    public String configMd5;
    public String toutiaoKey;
    public String tencentKey;
    public String jingdongKey;

    /** The config in a server answer or the cache; null when the text is no JSON object. */
    public static AdConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            AdConfig config = new AdConfig();
            config.configMd5 = object.optString(KEY_MD5, "");
            config.toutiaoKey = keyOf(object, KEY_TOUTIAO);
            config.tencentKey = keyOf(object, KEY_TENCENT);
            config.jingdongKey = keyOf(object, KEY_JINGDONG);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static AdConfig fromCache(String json) {
        return fromJson(json);
    }

    private static String keyOf(JSONObject object, String name) {
        String key = object.optString(name, "");
        return TextUtils.isEmpty(key) ? null : key;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_MD5, configMd5 == null ? "" : configMd5);
            object.putOpt(KEY_TOUTIAO, toutiaoKey);
            object.putOpt(KEY_TENCENT, tencentKey);
            object.putOpt(KEY_JINGDONG, jingdongKey);
        } catch (JSONException e) {
            return "{}";
        }
        return object.toString();
    }

    public String getToutiaoKey() {
        return toutiaoKey;
    }

    public String getTencentKey() {
        return tencentKey;
    }

    public String getJingdongKey() {
        return jingdongKey;
    }
}
