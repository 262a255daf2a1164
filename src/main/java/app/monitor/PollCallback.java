package app.monitor;

/** Told once when a PollTask stops. */
public interface PollCallback {
    void onStop();
}
