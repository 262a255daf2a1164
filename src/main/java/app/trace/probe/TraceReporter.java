/*
 * Acts as the TraceSink for one request: it logs events against that request and forwards them to
 * the request's listener. Each listener callback is skipped when no listener is set.
 */
package app.trace.probe;

import app.util.Logger;
import app.report.section.flag.LogFlag;

public final class TraceReporter implements TraceSink {
    public TraceRequest request;
    public TraceListener listener;

    public TraceReporter(TraceRequest req) {
        request = req;
        this.listener = req.getListener();
        boolean enabled = req.getConfig().isTraceEnabled();
        // Logs the start event when either the request's config or the global log flag allows it,
        // but the listener is told only the config's value.
        if (enabled || LogFlag.isEnabled()) {
            TraceLogger.log(request, "patracepv", null);
        }
        TraceListener listener = this.listener;
        if (listener != null) {
            listener.onEnabled(enabled);
        }
    }

    @Override
    public final void onTrace(String trace) {
        // Only traces longer than 200 characters are reported.
        if (trace != null && trace.length() > 200) {
            TraceLogger.log(request, "patrace", trace);
            // A trace of exactly 200 characters, or a null trace, causes neither a log entry nor
            // onComplete.
            TraceListener listener = this.listener;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public final void onResult(Object result) {
        TraceListener listener = this.listener;
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
