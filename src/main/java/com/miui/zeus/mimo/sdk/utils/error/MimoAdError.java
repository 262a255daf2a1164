package com.miui.zeus.mimo.sdk.utils.error;

/**
 * An ad SDK error: its code and message, read by {@code model.error.AdError}.
 */
public class MimoAdError {
    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String message) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = message;
    }
}
