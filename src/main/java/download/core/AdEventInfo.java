package download.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The states of the downloads that the download broadcasts tell of, by download id, and the ids
 * whose install is awaited.
 */
public class AdEventInfo {

    private static final AdEventInfo INSTANCE = new AdEventInfo();

    public final Map<String, AdRequestQueue> downloadStates = new ConcurrentHashMap<>();
    public final Set<String> pendingInstalls = ConcurrentHashMap.newKeySet();

    public static AdEventInfo getInstance() {
        return INSTANCE;
    }
}
