package app.trace.probe;

import app.util.Logger;

/**
 * Writes a trace probe's events to the SDK log: the event's name and, where there is one, the trace.
 */
public final class TraceLogger {

    public static final String TAG = "TraceLogger";

    private TraceLogger() {
    }

    public static void log(TraceRequest request, String event, String trace) {
        Logger.info(TAG, trace == null ? event : event + " " + trace);
    }
}
