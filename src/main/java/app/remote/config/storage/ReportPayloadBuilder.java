package app.remote.config.storage;

import org.json.JSONObject;

/**
 * The payload of the next report to the remote config storage; init starts a fresh one.
 */
public final class ReportPayloadBuilder {
    public static JSONObject payload = new JSONObject();
    public static long startedAt;

    public static void init() {
        payload = new JSONObject();
        startedAt = System.currentTimeMillis();
    }
}
