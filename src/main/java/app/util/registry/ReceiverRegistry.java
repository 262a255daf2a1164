package app.util.registry;

import app.util.DebugFlags;

/**
 * Passes the SDK's debug and tracking switches on to the parts that listen for them:
 * the stored debug flag, and the personalised-ads broadcast.
 */
public final class ReceiverRegistry {

    private ReceiverRegistry() {
    }

    public static void setDebugMode(boolean debugMode) {
        DebugFlags.setEnabled(debugMode);
    }

    public static void setTrackingEnabled(boolean trackingEnabled) {
        analytics.tracking.ReceiverRegistry.sendPersonalizedAdsBroadcast(trackingEnabled);
    }
}
