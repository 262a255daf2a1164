package app.trace.probe;

/**
 * One trace probe as its launcher asked for it: the listener told of its progress and the config
 * that says whether the probe's page view is logged.
 */
public class TraceRequest {

    public static class Config {
        public boolean traceEnabled;

        public Config(boolean traceEnabled) {
            this.traceEnabled = traceEnabled;
        }

        public boolean isTraceEnabled() {
            return traceEnabled;
        }
    }

    public final Config config;
    public final TraceListener listener;

    public TraceRequest(Config config, TraceListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public TraceListener getListener() {
        return listener;
    }

    public Config getConfig() {
        return config;
    }
}
