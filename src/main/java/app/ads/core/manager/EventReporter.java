/*
 * Sends lifecycle progress events to an analytics tracker and runs background GET requests.
 * setReportLevel keeps a static level that only rises, stamps the time of the first accepted
 * level, and maps levels 1 to 3 to event names. It attaches the CPU ABI and a rounded elapsed
 * time, and can send extra events, including one that a stored preference flag limits to a single
 * send. All report overloads end in sendReport, which copies the params, logs the key and passes
 * them to the tracker. reportAsync runs a GET on a thread pool and gives the callback the body or
 * an empty string.
 */
package app.ads.core.manager;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.galriren.AnalyticsReporter;

import core.sdk.base.common.config.EventCounter;
import app.util.Logger;
import app.config2.PrefsStore;
import app.event.TaskExecutor.ThreadPoolManager;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

    /**
     * Starts at -1 so the first level of zero or more is accepted.
     */
    public static int reportLevel = -1;

    /**
     * Zero means no level has been accepted yet.
     */
    public static long lastReportTime;

    public static void setReportLevel(int level) {
        // Equal or lower levels return without reporting, so each level is reported at most once
        // per process.
        if (level <= reportLevel) {
            return;
        }

        reportLevel = level;
        // Only the first accepted level stamps the time, so later levels measure from that first
        // call.
        if (lastReportTime == 0) {
            lastReportTime = System.currentTimeMillis();
        }

        // Levels other than 1, 2 and 3 leave the name empty, so nothing is sent, but reportLevel
        // has already been raised.
        String reportEventName = "";
        switch (reportLevel) {
            case 1: {
                reportEventName = TextDecoder.decode(new byte[]{}, 61);
                break;
            }
            case 2: {
                reportEventName = StringDecoder.decode(new byte[]{}, 91);
                break;
            }
            case 3: {
                reportEventName = StringDecoder.decode(new byte[]{}, 223);
                break;
            }
            default: {
                break;
            }
        }
        if (reportEventName.length() > 0 ) {
            Map<String, String> params = new ArrayMap<>(1);
            params.put(StringDecoder.decode(new byte[]{}, 221), Build.CPU_ABI);
            // Example: 12,345 ms becomes 12,300 ms. Anything over 600,000 ms is capped at 600,000.
            // A negative difference, such as after a clock change, becomes -1.
            long reportTime = System.currentTimeMillis() - lastReportTime;
            if (reportTime > 10 * 60 * 1000) {
                reportTime = 10 * 60 * 1000;
            } else if (reportTime < 0) {
                reportTime = -1l;
            } else {
                // 调整精度
                reportTime = reportTime / 100l * 100l;
            }
            params.put(StringDecoder.decode(new byte[]{}, 53), reportTime + "");
            // For this one event name, a companion event with the same params is sent before the
            // main event.
            if (reportEventName.equals(StringDecoder.decode(new byte[]{}, 36))) {
                report(TextDecoder.decode(new byte[]{}, 100), params);
            }
            report(reportEventName, params);
            if (TextUtils.equals(reportEventName, TextDecoder.decode(new byte[]{}, 12))) {
                // The stored int works as a once-only flag. While it is 0, the count event is sent
                // and the flag is set to 1, so later calls skip this block.
                boolean isFirstInitSuccess = PrefsStore.getInt(TextDecoder.decode(new byte[]{}, 216), 0) == 0;
                if (isFirstInitSuccess) {
                    Map<String, String> initSuccessCountParams = new HashMap<>();
                    String initCount = EventCounter.getInstance().getCount() + "";
                    initSuccessCountParams.put(StringDecoder.decode(new byte[]{}, 71), initCount);
                    PrefsStore.putInt(TextDecoder.decode(new byte[]{}, 216), 1);
                    report(TextDecoder.decode(new byte[]{}, 250), initSuccessCountParams);
                }
            }
        }
    }

    public static long getLastReportTime() {
        return lastReportTime;
    }

    public static void report(String eventName) {
        reportSingle(eventName, eventName);
    }


    /**
     * The key is used as both the event name and the single param key.
     */
    public static void reportSingle(String key, String value) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        report(key, params);

    }

    public static void report(String key, Map<String, String> params) {
        sendReport(key, params, false);
    }

    public static void sendReport(String key, Map<String, String> params, boolean forcePost) {
        // The tracker gets its own shallow copy, so later changes to the caller's map do not reach
        // it. A null params gives an empty map.
        final HashMap<String, Object> deepCloneMap = new HashMap<>();
        if (params != null) {
            for (String paramKey : params.keySet()) {
                deepCloneMap.put(paramKey, params.get(paramKey));
            }
        }
        String br = StringDecoder.decode(new byte[]{}, 171) + key;
        Logger.info(TextDecoder.decode(new byte[]{}, 85), br);
        AnalyticsReporter.trackEventWithParams(key, deepCloneMap);
    }

    public interface ReportCallback {
        void onResult(String response);
    }


    /**
     * The request and the callback both run on a pool thread, not on the caller's thread.
     */
    public static void reportAsync(final String url, final ReportCallback callback) {
        String brl = TextDecoder.decode(new byte[]{}, 14) + url;
        Logger.info(StringDecoder.decode(new byte[]{}, 31), brl);
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpResponse httpResponse = HttpClientManager.getInstance().get(url);
                // Only HTTP 200 passes the body on. Any other code gives the callback an empty
                // string.
                if (httpResponse.getCode() == 200) {
                    String retString = StringDecoder.decode(new byte[]{}, 223) + httpResponse.getBody();
                    Logger.info(StringDecoder.decode(new byte[]{}, 164), retString);
                    if (callback != null) {
                        callback.onResult(httpResponse.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.info(StringDecoder.decode(new byte[]{}, 70), TextDecoder.decode(new byte[]{}, 180));
                }
            }
        });
    }

}
