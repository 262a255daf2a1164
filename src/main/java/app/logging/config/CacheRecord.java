package app.logging.config;

/** The index record of one cached log file: what kind of log it holds. */
public final class CacheRecord {

    public String fileName; // the cached file the record indexes
    public Info info = new Info();

    public static final class Info {
        public String type; // the log's kind, the key of its quota
    }
}
