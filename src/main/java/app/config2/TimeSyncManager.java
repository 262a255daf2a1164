package app.config2;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.TaskExecutor.ThreadPoolManager;
import app.timing.TimeTicker;
import app.util.Logger;

/**
 * The report clock: the device's clock corrected by the offset to the SDK server's clock (the Date
 * header of its answer), once a sync has succeeded. The server's address is ServerConfig.baseUrl;
 * while it is empty, or the server does not answer, the clock stays unsynced.
 */
public final class TimeSyncManager {

    private static final String TAG = "TimeSyncManager";
    private static final TimeSyncManager INSTANCE = new TimeSyncManager();

    public volatile boolean synced = false;
    private volatile long offset = 0;
    private final AtomicBoolean syncing = new AtomicBoolean(false);

    public static TimeSyncManager getInstance() {
        return INSTANCE;
    }

    public Date getCurrentDate() {
        return new Date(TimeTicker.getInstance().elapsedSinceStart() + offset);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // Asks the server for its time in the background; one request at a time
    public void syncWithServers() {
        final String url = ServerConfig.baseUrl;
        if (synced || TextUtils.isEmpty(url) || !syncing.compareAndSet(false, true)) {
            return;
        }
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    syncWith(url);
                } finally {
                    syncing.set(false);
                }
            }
        });
    }

    void syncWith(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long sent = System.currentTimeMillis();
            connection.getResponseCode();
            long serverTime = connection.getDate();
            if (serverTime > 0) {
                long received = System.currentTimeMillis();
                offset = serverTime - (sent + received) / 2;
                synced = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
