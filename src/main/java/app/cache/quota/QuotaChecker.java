package app.cache.quota;

import java.util.concurrent.ConcurrentHashMap;

/** The largest file the log cache keeps for each kind of log; a kind without a limit has none. */
public final class QuotaChecker {

    private static final QuotaChecker INSTANCE = new QuotaChecker();

    public final ConcurrentHashMap<String, Long> limits = new ConcurrentHashMap<>();

    public static QuotaChecker getInstance() {
        return INSTANCE;
    }

    public boolean isWithinQuota(String type, long length) {
        Long limit = type == null ? null : limits.get(type);
        return limit == null || length <= limit;
    }
}
