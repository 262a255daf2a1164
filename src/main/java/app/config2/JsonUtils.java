/*
 * Reads an int or string from a JSONObject, returning the caller's default when the key is absent
 * or its value cannot be converted. A JSONException is printed rather than thrown.
 */
package app.config2;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static int getIntOrDefault(JSONObject o, String key, int defaultValue) {
        if (o.has(key)) {
            try {
                return o.getInt(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getStringOrDefault(JSONObject o, String key, String defaultValue) {
        if (o.has(key)) {
            try {
                return o.getString(key);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
