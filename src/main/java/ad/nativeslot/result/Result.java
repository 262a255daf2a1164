/*
 * Pairs an integer code with a message, falling back to -1 and "error".
 */
package ad.nativeslot.result;

import android.text.TextUtils;

public class Result {
    public Integer code = new Integer(-1);
    public String message = "error";

    /**
     * A null code, or a null or empty message, keeps the default; for example, (null, "") gives
     * {-1, error}.
     */
    public Result(Integer code, String message){
        if(code != null)this.code = code;
        if(!TextUtils.isEmpty(message))this.message = message;
    }

    public Result(String message){
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{" + code + ", " + message + "}";
    }
}
