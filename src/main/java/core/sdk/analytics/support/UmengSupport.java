package core.sdk.analytics.support;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The Umeng plugin's shared state: the context it was started with and the parameters common to
 * all its events, which each event's own properties override.
 */
public final class UmengSupport {

    private static Context appContext;
    private static final HashMap<String, Object> commonParams = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized HashMap<String, Object> mergeCommonParams(Map<String, Object> properties) {
        HashMap<String, Object> merged = new HashMap<>(commonParams);
        merged.putAll(properties);
        return merged;
    }
}
