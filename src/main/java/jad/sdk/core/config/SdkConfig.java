package jad.sdk.core.config;

/**
 * Constants and switches of the jad client: the ad types, network and actions it reports, its
 * storage names, and the test switches (all off) that replace device values with fixed ones.
 */
public final class SdkConfig {

    public static final String SDK_NAME = "jad";
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final String CHARSET_NAME = DEFAULT_CHARSET;
    public static String charsetName = DEFAULT_CHARSET;

    public static final String SDK_PREF_NAME = "jad_crash";
    public static final String CRASH_MESSAGE = "jad_crash";
    public static String prefsName = "jad_cache";
    public static String storageName = "jad_events.db";
    // the event database's version
    public static int storageKey = 1;
    public static String appKey = "";

    public static final int DEFAULT_PLACEMENT = 0;
    public static final String DEFAULT_AD_NAME = "default";

    // test switches
    public static boolean mockEnabled = false;
    public static int mockInt = 0;
    public static String mockTimeZone = "";
    public static boolean mockLocationEnabled = false;
    public static String mockAddress = "";
    public static boolean skipInstalledCheck = false;
    public static boolean installedResult = false;
    public static boolean ROOT_OVERRIDE = false;
    public static int ROOT_OVERRIDE_VALUE = 0;

    /** Ad types; the value is the one reported and sent. */
    public enum AdType {
        UNKNOWN(0), INTERSTITIAL(1), SPLASH(2), BANNER(4), FEED(5);

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static AdType toAdType(int value) {
        for (AdType type : AdType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return AdType.UNKNOWN;
    }

    public enum AdNetwork { AN }

    public enum AdAction { AD, CLOSE }

    public enum EventType { EXCEPTION, ERROR, AD, INIT }

    public enum ExposureType {
        EXPOSURE_VALID(1), EXPOSURE_FORCE(2);

        private final int code;

        ExposureType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
