/*
 * Wraps a JSON response body, which the constructor hands to BaseResponse. parseExtra keeps the
 * body and reads an array and an object from it under fixed keys. isOk treats a response as ok
 * only when that array is non-empty, and getItems additionally requires BaseResponse's isSuccess.
 */
package net.zendezo.info;

import app.util.Logger;
import http.client.BaseResponse;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseResponse {
    public JSONObject rawJson;
    public JSONArray items;
    public JSONObject detail;

    /**
     * Static factory identical to the constructor; a JSONException raised while BaseResponse
     * handles the text propagates to the caller.
     */
    public static JsonResponse parse(String b) throws JSONException {
        return new JsonResponse(b);
    }

    public JsonResponse(String b) throws JSONException {
        super(b);
    }

    @Override
    public boolean isOk() {
        // Whether the response counts as ok depends only on the items array being present and
        // non-empty.
        return hasItems();
    }

    public boolean hasItems() {
        // optJSONArray gives null when the key is missing or not an array, so both cases count as
        // having no items.
        return items != null&&items.length()>0;
    }

    public JSONArray getItems() {
        // Returns null rather than an empty array when either check fails, so callers need only a
        // null test.
        if (!isSuccess() || !hasItems()) return null;
        return items;
    }

    public JSONObject getDetail() {
        return detail;
    }

    @Override
    public void parseExtra(JSONObject body) {
        try {
            rawJson = body;
            rawJson.optString(AdLogger.decode( new byte[]{}, 235));
            items = rawJson.optJSONArray(AdLogger.decode( new byte[]{}, 195));
            // Null when the key is absent or its value is not a JSON object.
            detail =rawJson.optJSONObject(AdLogger.decode( new byte[]{}, 171));
            rawJson.optJSONArray(StringDecoder2.decode( new byte[]{}, 61));
        } catch (Exception e) {
            Logger.errorWithThrowable(AdLogger.decode( new byte[]{}, 47),
                    StringDecoder2.decode( new byte[]{}, 117), e);
        }
    }
}
