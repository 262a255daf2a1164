/*
 * Forwards event names to the reporter in app.ads.core.manager and keeps counters that trigger
 * extra reports of their own. trackRequest counts requests in a 60-second window. recordEvent
 * counts events, watches how fast they arrive, and writes error marks into a 16-slot ring; enough
 * errors in the ring trigger a session-end report. markSlotPending writes success marks into the
 * same ring. Only the ring, ringPos and errorCount are updated under a lock on ringSlots; the
 * other counters are not locked.
 */
package app.ads.tracking.container;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galriren.AnalyticsReporter;

import app.util.Logger;
import app.event.singleton.Singleton;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends Singleton {

    /**
     * One shared instance, also returned by getInstance2.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance2() {
        return INSTANCE;
    }

    private static final int WINDOW_SIZE = 16;
    private static final int SLOT_SUCCESS = 1;
    private static final int SLOT_ERROR = 2;

    // Ring buffer of the last WINDOW_SIZE tracked results
    public final int[] ringSlots = new int[WINDOW_SIZE];
    /**
     * ringPos keeps growing and the slot used is ringPos % WINDOW_SIZE, so once 16 results are
     * stored each new write replaces the oldest one; errorCount tracks how many slots hold
     * SLOT_ERROR.
     */
    public int ringPos = 0;
    public int errorCount = 0;
    public int eventCount = 0;
    public int phase = 0;
    public int requestCount = 0;
    public long windowStartMillis = 0;
    private static final long WINDOW_MILLIS = 60_000L;
    private static final int REQUEST_LIMIT = 100;

    /**
     * Holds at most nine elapsedRealtime timestamps, managed only by recordEvent.
     */
    public ArrayList<Long> recentTimes = new ArrayList<>();


    /**
     * A null map selects the one-argument overload instead of passing null on.
     */
    public void report(String event, Map<String, String> extraParams) {
        if (extraParams != null) {
            app.ads.core.manager.EventReporter.report(event, extraParams);
        } else {
            app.ads.core.manager.EventReporter.report(event);
        }
    }

    public final void notifyLimitExceeded() {
        reportSimple(AdLogger.decode(new byte[]{},51));
        Logger.info(AdLogger.decode(new byte[]{},209), AdLogger.decode(new byte[]{},20));
    }

    /**
     * Cases match exact values, so each report fires only when a counter equals that value; for
     * example eventCount 20 reports, while 21 reports nothing.
     */
    public void reportStatus() {
        switch (this.eventCount) {
            case 20:
                reportSimple(StringDecoder2.decode(new byte[]{},165));
                break;
            case 30:
                reportSimple(StringDecoder2.decode(new byte[]{},251));
                break;
            case 40:
                reportSimple(AdLogger.decode(new byte[]{},223));
                break;
            case 50:
                reportSimple(AdLogger.decode(new byte[]{},2));
                break;
        }
        switch (this.phase) {
            case 10:
                reportSimple(AdLogger.decode(new byte[]{},115));
                break;
            case 20:
                reportSimple(AdLogger.decode(new byte[]{},205));
                break;
            case 30:
                reportSimple(StringDecoder2.decode(new byte[]{},26));
                break;
        }
    }

    /**
     * Null or empty names are never tracked; names are lowercased first, so the contains checks
     * ignore case.
     */
    public final boolean shouldTrack(String event) {
        if (TextUtils.isEmpty(event)) return false;
        String lower = event.toLowerCase();
        return !lower.contains(AdLogger.decode(new byte[]{},45))
                && !lower.contains(StringDecoder2.decode(new byte[]{},201))
                && !lower.contains(StringDecoder2.decode(new byte[]{},152));
    }

    public final void reportSessionEnd() {
        reportSimple(StringDecoder2.decode(new byte[]{},54));
        Logger.info(AdLogger.decode(new byte[]{},144), StringDecoder2.decode(new byte[]{},4));
    }

    public void reportWithParams(Map<String, String> params) {
        report(AdLogger.decode(new byte[]{},4), params);
        Logger.info(AdLogger.decode(new byte[]{},33), AdLogger.decode(new byte[]{},53));
    }

    public void trackRequest(String event) {
        if (!shouldTrack(event)) return;

        Logger.debug(StringDecoder2.decode(new byte[]{},213), AdLogger.decode(new byte[]{},34) + requestCount + StringDecoder2.decode(new byte[]{},234) + windowStartMillis);
        long now = SystemClock.elapsedRealtime();
        // Starts a new window when more than 60 s have passed, or when windowStartMillis lies
        // ahead of now.
        if (now - windowStartMillis > WINDOW_MILLIS || now - windowStartMillis < 0L) {
            windowStartMillis = SystemClock.elapsedRealtime();
            requestCount = 0;
        }

        requestCount++;
        // For example, the 101st request in one window triggers the notice; the window and count
        // then restart, so the next notice needs another 101 requests.
        if (requestCount > REQUEST_LIMIT) {
            windowStartMillis = SystemClock.elapsedRealtime();
            requestCount = 0;
            notifyLimitExceeded();
        }
    }

    public void markSlotPending(String event) {
        if (!shouldTrack(event)) return;

        synchronized (ringSlots) {
            byte[] encoded = new byte[]{72, 72, 77, 100, 100, 65, 66, 118, 72, 85, 52, 109, 83, 84, 52, 101,
                    80, 104, 53, 57, 69, 88, 103, 98, 99, 68, 70, 102, 79, 50, 103, 65, 98, 120, 104, 98,
                    78, 69, 69, 118, 87, 121, 103, 73, 78, 82, 85, 61, 10};
            Logger.debug(AdLogger.decode(new byte[]{},136), AdLogger.decode(encoded,113) + ringPos + AdLogger.decode(new byte[]{},135) + errorCount);
            // If the slot about to be overwritten held an error, errorCount drops so it still
            // matches the ring's contents.
            int oldest = ringPos % WINDOW_SIZE;
            if (ringSlots[oldest] == SLOT_ERROR) errorCount--;
            ringSlots[ringPos % WINDOW_SIZE] = SLOT_SUCCESS;
            ringPos++;
        }
    }

    public void reportSimple(String event) {
        report(event, null);
    }

    public void recordEvent(String event) {
        eventCount++;
        if (event.equals(AdLogger.decode(new byte[]{},175))) {
            phase++;
        }

        // Below nine timestamps, the current time is appended. At nine, if the oldest is within
        // 180 ms of now, the list is cleared and a report sent; otherwise the oldest is dropped
        // and now appended.
        if (recentTimes.size() >= 9) {
            if (recentTimes.size() == 9) {
                long first = recentTimes.get(0);
                if (SystemClock.elapsedRealtime() - first <= 180L) {
                    recentTimes.clear();
                    reportSimple(AdLogger.decode(new byte[]{},174));
                } else {
                    recentTimes.remove(0);
                    recentTimes.add(SystemClock.elapsedRealtime());
                }
            }
        } else {
            recentTimes.add(SystemClock.elapsedRealtime());
        }
        // Runs before the shouldTrack filter, so every event advances the counters and can trigger
        // status reports.
        reportStatus();

        if (!shouldTrack(event)) return;

        synchronized (ringSlots) {
            Logger.debug(StringDecoder2.decode(new byte[]{},229), StringDecoder2.decode(new byte[]{},195) + ringPos + StringDecoder2.decode(new byte[]{},210) + errorCount);
            int oldest = ringPos % WINDOW_SIZE;
            // Counts a new error only when the overwritten slot was not already an error.
            if (ringSlots[oldest] != SLOT_ERROR) errorCount++;
            ringSlots[ringPos % WINDOW_SIZE] = SLOT_ERROR;
            ringPos++;
            Logger.debug(StringDecoder2.decode(new byte[]{},69), StringDecoder2.decode(new byte[]{},245) + ringPos + AdLogger.decode(new byte[]{},83) + errorCount);
            // Six errors among the last 16 results end the session; the ring is then zeroed, which
            // is neither success nor error, and both counters restart.
            if (errorCount >= 6) {
                reportSessionEnd();
                ringPos = 0;
                errorCount = 0;
                System.arraycopy(new int[WINDOW_SIZE], 0, ringSlots, 0, WINDOW_SIZE);
            }
        }
    }
}
