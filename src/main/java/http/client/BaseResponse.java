/*
 * Parses a JSON response body into a result code, a message and a flag, then lets subclasses read
 * their own fields through parseExtra. Missing keys default to -1, "" and 0, and invalid JSON
 * throws from the constructor.
 */
package http.client;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public abstract class BaseResponse {
    public int resultCode = -1;
    public int flag = 0;
    public String message;

    public BaseResponse(String resp) throws JSONException {
        JSONObject json = new JSONObject(resp);
        resultCode = json.optInt(AdLogger.decode(new byte[]{}, 91), -1);
        message = json.optString(StringDecoder2.decode(new byte[]{}, 93), "");
        flag = json.optInt(StringDecoder2.decode(new byte[]{}, 206), 0);
        // This runs inside the superclass constructor, before the subclass's field initializers.
        parseExtra(json);
    }

    public abstract void parseExtra(JSONObject json);

    public abstract boolean isOk();

    public final boolean isSuccess() {
        return resultCode == 0;
    }

    public final int getFlag() {
        return flag;
    }

    public final String getMessage() {
        return message;
    }
}
