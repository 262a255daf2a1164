/*
 * Writes a key into a JSONObject. It skips a null object or null value, maps a NaN Double to -1,
 * and logs a JSONException instead of throwing it.
 */
package app.location.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 安全地向JSONObject写入值，json或value为null时直接返回json，NaN写为-1
	 */
	public static JSONObject putSafely(JSONObject json, String key, Object value) {
		if ( json == null) {
			return json;
		}
		if (value==null){
			return json;
		}
		try {
			if (value instanceof String) {
				json.put(key, value);
			} else if(value instanceof Integer) {
				json.put(key, value);
			} else if(value instanceof Double) {
				// JSONObject.put rejects NaN, so NaN is replaced by -1 first.
				if (Double.isNaN((Double) value)) {
					value = -1;
				}
				json.put(key, value);
			} else {
				json.put(key, value);
			}
		} catch (JSONException e) {
			LogUtil.logDebugTagged("JsonUtil error : ", e.getMessage());
		}
		return json;
	}
}
