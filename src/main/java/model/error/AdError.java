/*
 * Mutable error holder with a code and a message, starting at -1 and blank. It is built either
 * empty or by copying a MimoAdError's fields.
 */
package model.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public int errorCode;
    public String errorMessage;

    public AdError() {
        this.errorCode = -1;
        this.errorMessage = "";
    }

    /**
     * error must be non-null; the default values are set first and then overwritten by its code
     * and message.
     */
    public AdError(MimoAdError error) {
        this.errorCode = -1;
        this.errorMessage = "";
        this.errorCode = error.ERROR_CODE;
        this.errorMessage = error.ERROR_MSG;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * getCode, setCode, getMessage and setMessage are aliases that delegate to the field
     * accessors, so both naming styles read and write the same two fields.
     */
    public int getCode() {
        return getErrorCode();
    }

    public void setCode(int code) {
        setErrorCode(code);
    }

    public String getMessage() {
        return getErrorMessage();
    }

    public void setMessage(String message) {
        setErrorMessage(message);
    }
}
