package ad.loader;

import jad.sdk.core.config.SdkConfig;

/** Size codes for reports. */
public final class AdSizeFactory {

    /** The width to height ratio in percent, e.g. 640 for 320x50. */
    public static int create(float width, float height) {
        return height > 0 ? Math.round(width * 100f / height) : 0;
    }

    /** A key for a request: ad type, placement and size. */
    public static String create(SdkConfig.AdType adType, String placementId, int width, int height) {
        return (adType != null ? adType.getValue() : 0) + "_" + placementId + "_" + width + "x" + height;
    }
}
