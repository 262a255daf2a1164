package app.messaging;

import sdk.lifecycle.base.internal.InternalMarker;

public class Dispatcher {
    public static Dispatcher instance;

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    // Only checks that the marker is a Message2; the result is not used.
    public void handle(InternalMarker marker) {
        final Message2 message = (Message2) marker;
    }
}
