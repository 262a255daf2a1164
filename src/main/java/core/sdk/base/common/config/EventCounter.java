package core.sdk.base.common.config;

import app.timing.state.SharedState;

/**
 * The seconds the report session has run, from the start that SharedState holds; 0 before it
 * has started.
 */
public final class EventCounter {

    private static final EventCounter INSTANCE = new EventCounter();

    public static EventCounter getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        long start = SharedState.getInstance().counter;
        if (start <= 0) {
            return 0;
        }
        return (int) Math.max(0, (System.currentTimeMillis() - start) / 1000);
    }
}
