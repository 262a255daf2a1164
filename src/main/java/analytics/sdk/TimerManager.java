package analytics.sdk;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;

import app.config2.PrefsStore;
import app.strings.StringDecoder2;

/**
 * Keeps the game's time in the foreground across sessions (counted from resume to pause) and the
 * active flag. No timer in the project hangs on a shown activity or a key behaviour, so those
 * two calls have nothing to do.
 */
public final class TimerManager {

    private static final String KEY_FOREGROUND = "analytics_foreground_ms";
    private static final TimerManager INSTANCE = new TimerManager();

    private long foregroundMillis;
    private long runningSince = -1;

    public static TimerManager shared() {
        return INSTANCE;
    }

    public synchronized void init() {
        foregroundMillis = PrefsStore.getLong(KEY_FOREGROUND, 0);
    }

    public synchronized void startAll() {
        if (runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    // Stops counting without adding the running time
    public synchronized void stopAll() {
        runningSince = -1;
    }

    // Adds the running time to the total, saves it and stops counting
    public synchronized void flushAll() {
        foregroundMillis = getForegroundMillis();
        runningSince = -1;
        PrefsStore.putLong(KEY_FOREGROUND, foregroundMillis);
    }

    public synchronized long getForegroundMillis() {
        long total = foregroundMillis;
        if (runningSince >= 0) {
            total += SystemClock.elapsedRealtime() - runningSince;
        }
        return total;
    }

    public void onActivityShown(Activity activity) {
    }

    // Stored under the key that AnalyticsManager.getActiveFlag reads
    public void saveVersion(int activeFlag) {
        PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 211), activeFlag);
    }

    public void event(String eventName, HashMap<String, String> values) {
    }
}
