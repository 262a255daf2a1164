/*
 * Collects analytics events and times sessions spent in IBase activities, storing each event as a
 * JSON record in EventQueue. init brings up the collaborators in a fixed order. sendReport is the
 * central path: shouldDrop gates each event, common fields are added, TrackingCache sees the
 * event, and the record is saved, with an upload once 30 records are queued. resumeTime is the
 * state shared by onActivityResumed, updateActiveTime and onActivityPaused, where 0 means no
 * session is being timed.
 */
package analytics.event.report;

import android.app.Activity;
import android.content.Context;

import app.sdk.analytics.core.AppSettings;
import app.sdk.analytics.event.report.ReportLimiter;
import app.config.ConfigManager;
import app.db.EventQueue;
import app.util.Logger;
import app.config2.PrefsStore;
import app.config2.TimeSyncManager;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventReporter {
    /**
     * Start of the timed session in milliseconds from TimeSyncManager's clock; 0 means no session
     * is open, and onActivityPaused resets it to 0.
     */
    public long resumeTime = 0;
    /**
     * Written only by updateActiveTime; nothing in this class reads it.
     */
    public long lastActiveTime = 0;
    public Context context;
    public static EventReporter instance;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * context is stored before the try, so it is set even if a step fails. A Throwable from any
     * step skips all later steps and is only logged, so the collaborators after it stay
     * uninitialized.
     */
    public void init(final Context context) {
        Logger.log(TextDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 210));
        this.context = context;
        try {
            ConfigManager.getInstance().saveInt(StringDecoder.decode(new byte[]{}, 141), 0);
            ReportLimiter.getInstance().uploadDeviceInfo();
            TimeSyncManager.getInstance().syncWithServers();
            EventQueue.getInstance().init(context);
            ConfigManager.getInstance().loadConfig();
            AppSettings.getReportInitializer().start();
            TrackingCache.getInstance().loadFromPrefs();
            ReportTimer.getInstance().init();
            ConfigManager.getInstance().fetchRemoteConfig();
            ConfigManager.getInstance().scheduleUpload();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(TextDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 135) + e);
        }
    }

    public void startReporter() {
        ReportTimer.getInstance().start();
    }

    public void onActivityResumed(final Activity activity) {
        Logger.log(StringDecoder.decode(new byte[]{}, 217),
                StringDecoder.decode(new byte[]{}, 22) + activity.getLocalClassName());
        // A session opens only if none is open, so repeated resumes keep the earliest start time.
        if (activity instanceof IBase && resumeTime == 0) {
            resumeTime = TimeSyncManager.getInstance().getCurrentDate().getTime();
        }
    }

    public void onActivityPaused(final Activity activity) {
        Logger.log(TextDecoder.decode(new byte[]{}, 95),
                TextDecoder.decode(new byte[]{}, 68) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.log(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 111) + resumeTime);
            // Uses the same monitor as the synchronized sendReport, so reading and clearing
            // resumeTime cannot interleave with a report or with another pause on this object.
            synchronized (EventReporter.this) {
                if (resumeTime > 0) {
                    // Elapsed milliseconds, for example a resume at 1,000,000 and a pause at
                    // 1,045,000 give 45000.
                    final int duration = (int) (TimeSyncManager.getInstance().getCurrentDate().getTime() - resumeTime);
                    resumeTime = 0;
                    // A zero or negative gap is not reported, but the session is still closed.
                    if (duration > 0) {
                        TrackingCache.getInstance().sendReport(duration);
                    }
                }
            }
            // Runs on every IBase pause, whether or not a duration was sent.
            EventQueue.getInstance().upload();
        }
    }

    public void flushCache() {
        ConfigManager.getInstance().flush();
    }

    public void saveToken(final String token) {
        ConfigManager.getInstance().saveToken(token );
    }

    public void saveSessionKey(final String key) {
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 148), key);
    }

    public void updateActiveTime() {
        lastActiveTime = TimeSyncManager.getInstance().getCurrentDate().getTime();
        // Opens a session the same way onActivityResumed does, but without the IBase check.
        if (resumeTime == 0) {
            resumeTime = TimeSyncManager.getInstance().getCurrentDate().getTime();
        }
    }

    /**
     * Mutates params in place, so params must not be null. The two config ints default to 1 when
     * unset, and the sync flag becomes 1 or 0. Extra params go in last, so they overwrite any
     * earlier key with the same name.
     */
    public void fillCommonParams(final String event, final Map<String, Object> params) {
        params.put(StringDecoder.decode(new byte[]{}, 35), event);
        params.put(StringDecoder.decode(new byte[]{}, 62), TimeSyncManager.getInstance().getCurrentDate().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 21), UUID.randomUUID().toString());
        params.put(StringDecoder.decode(new byte[]{}, 43),
                ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 101), 1));
        params.put(TextDecoder.decode(new byte[]{}, 23),
                ConfigManager.getInstance().getInt(TextDecoder.decode(new byte[]{}, 96), 1));
        params.put(StringDecoder.decode(new byte[]{}, 172), TimeSyncManager.getInstance().synced ? 1 : 0);
        params.put(TextDecoder.decode(new byte[]{}, 24), TimeSyncManager.getInstance().getElapsedRealtime());
        final HashMap extraParams = ConfigManager.getInstance().extraParams;
        if (extraParams != null && extraParams.size() > 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 200) + extraParams);
            params.putAll(extraParams);
        }
    }

    public void setExtraParams(final Map<String, Object> extraParams) {
        // The map is serialized to a JSON string before it is merged.
        ConfigManager.getInstance().mergeExtraParams(new JSONObject(extraParams).toString());
    }

    public void trackEvent(final String event, final HashMap<String, String> params) {
        ConfigManager.getInstance().reportEvent(event, params);
    }

    public void recordFirstLaunch() {
        // The current time is written only while the stored long reads 0, so a later call does not
        // replace an earlier first-launch time.
        if (PrefsStore.getLong(TextDecoder.decode(new byte[]{}, 128), 0) == 0) {
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 217), TimeSyncManager.getInstance().getCurrentDate().getTime());
        }
    }

    public String getDayStatus() {
        // A stored value of 0 makes the difference equal to the current time itself. For example,
        // a stored value of 1,000 and a current time of 90,000,000 give 89,999,000, which is at
        // least 86,400,000 (24 hours) and selects the first string.
        final long duration = TimeSyncManager.getInstance().getCurrentDate().getTime()
                - PrefsStore.getLong(TextDecoder.decode(new byte[]{}, 102), 0);
        if (duration >= 24 * 60 * 60 * 1000) {
            return StringDecoder.decode(new byte[]{}, 164);
        } else {
            return StringDecoder.decode(new byte[]{}, 174);
        }
    }

    public void reportEvent(final int type, final String event, final String detail) {
        // The params built by TrackingCache go through the full sendReport path under one fixed
        // event name.
        final HashMap<String, Object> params = TrackingCache.getInstance().buildParams(type,event, detail);
        sendReport(StringDecoder.decode(new byte[]{}, 90), params);
    }

    /**
     * Every Throwable is caught and printed, so callers never see a failure and the record is
     * simply not saved.
     */
    public synchronized void sendReport(final String event, Map<String, Object> params) {
        try {
            // The drop check runs on the caller's params, which may still be null here.
            if (shouldDrop(event, params)) {
                return;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            // Only these two event names get the extra fields from buildReportParams.
            if (StringDecoder.decode(new byte[]{}, 154).equals(event)
                    || TextDecoder.decode(new byte[]{}, 146).equals(event)) {
                params.putAll(ConfigManager.getInstance().buildReportParams(event, 0));
            }
            // Added after buildReportParams, so the common fields win on any shared key.
            fillCommonParams(event, params);
            // TrackingCache receives the completed map before it is serialized.
            TrackingCache.getInstance().handleEvent(event, params);
            final JSONObject jsonObject = new JSONObject(params);
            final String recordStr = jsonObject.toString();
            EventQueue.getInstance().saveRecord(event, recordStr);
            // upload once enough records have been queued
            if (EventQueue.getInstance().getRecordCount() >= 30) {
                EventQueue.getInstance().upload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A true result means the caller must not report the event. The checks run in this order: a
     * config status of 0 drops every event. When the stored status matches a decoded value, events
     * that isBlocked rejects are dropped. Events that classify assigns to a limit are passed to
     * recordEvent, which is a side effect of this check.
     */
    public boolean shouldDrop(final String event, final Map<String, Object> params) {
        if (ConfigManager.getInstance().getStatus() == 0) {
            Logger.log(TextDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 192));
            return true;
        }
        final String dayStatus = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 205), "");
        if (StringDecoder.decode(new byte[]{}, 18).equals(dayStatus) && !ReportLimiter.getInstance().isBlocked(event)) {
            Logger.log(TextDecoder.decode(new byte[]{}, 65),
                    event + StringDecoder.decode(new byte[]{}, 85) + dayStatus
                    + StringDecoder.decode(new byte[]{}, 89));
            return true;
        }
        // events under a frequency limit are handed to the limiter instead of being reported now
        final int limitIndex = ReportLimiter.getInstance().classify(event);
        // -1 means no frequency limit applies to the event.
        if (limitIndex != -1) {
            Logger.log(StringDecoder.decode(new byte[]{}, 94),
                    StringDecoder.decode(new byte[]{}, 210) + event
                    + TextDecoder.decode(new byte[]{}, 210) + params);
            ReportLimiter.getInstance().recordEvent(limitIndex, event, params);
            return true;
        }
        return false;
    }
}
