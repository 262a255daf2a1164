package com.xiaomi.ad.mediation;

/**
 * Stand-in for the mediation SDK's ad error (the SDK is not on a reachable registry).
 */
public class MMAdError {
    public static final int LOAD_NO_AD = 1001;
    public static final int LOAD_BAD_RESPONSE = 1002;
    public static final int SHOW_NO_ACTIVITY = 2001;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
