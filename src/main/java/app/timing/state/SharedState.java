package app.timing.state;

/**
 * State shared by the report parts: counter is the time (ms) at which the report session
 * started, 0 until it has.
 */
public final class SharedState {

    private static final SharedState INSTANCE = new SharedState();

    public volatile long counter;

    public static SharedState getInstance() {
        return INSTANCE;
    }
}
