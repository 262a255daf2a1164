package analytics.event.report;

import android.os.Handler;
import android.os.Looper;

import app.config.ConfigManager;
import app.db.EventQueue;

/**
 * Uploads the event queue every ConfigManager.getIntervalSeconds() seconds once started.
 */
public class ReportTimer {

    private static final ReportTimer INSTANCE = new ReportTimer();

    private Handler handler;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventQueue.getInstance().upload();
            schedule();
        }
    };

    public static ReportTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public synchronized void start() {
        init();
        if (!started) {
            started = true;
            schedule();
        }
    }

    private void schedule() {
        handler.postDelayed(tick, ConfigManager.getInstance().getIntervalSeconds() * 1000L);
    }
}
