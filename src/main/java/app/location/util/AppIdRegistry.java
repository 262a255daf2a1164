package app.location.util;

/** Whether the jad client runs in debug mode, as its init set it. */
public final class AppIdRegistry {
    public static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
