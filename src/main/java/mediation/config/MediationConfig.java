package mediation.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mediation config the server sends: its md5 (sent back with the next request) and the
 * config itself.
 */
public class MediationConfig {
    public String md5;
    public JSONObject content;

    /** The config in a server answer; null when the text is no JSON object. */
    public static MediationConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            MediationConfig config = new MediationConfig();
            config.content = new JSONObject(json);
            config.md5 = config.content.optString("md5", "");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
