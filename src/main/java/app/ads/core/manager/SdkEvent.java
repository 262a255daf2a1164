package app.ads.core.manager;

/**
 * The settings that SdkBootstrap.init3 starts the SDK with.
 */
public final class SdkEvent {

    private final boolean logEnabled;
    private final boolean active;

    public SdkEvent(boolean logEnabled, boolean active) {
        this.logEnabled = logEnabled;
        this.active = active;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isActive() {
        return active;
    }
}
