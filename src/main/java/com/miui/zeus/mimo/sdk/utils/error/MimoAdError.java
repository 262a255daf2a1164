package com.miui.zeus.mimo.sdk.utils.error;

/**
 * An ad SDK error: its code and message, read by {@code model.error.AdError}.
 */
public class MimoAdError {
    /** The ad list came back with no ad. */
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "no ad");
    /** An asset of the ad (image, icon, video) could not be cached. */
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "ad resource failed to load");
    /** The ad's view could not be made. */
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "ad render failed");
    /** The ad has no H5 template to render. */
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "ad template missing");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String message) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = message;
    }
}
