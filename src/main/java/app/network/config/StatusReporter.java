package app.network.config;

/** Turns a status key and value into the report that NetworkStatus describes. */
public interface StatusReporter {

    Object report(String key, String value);
}
