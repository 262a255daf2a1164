package analytics.sdk;

import android.app.Application;

/**
 * A class that the analytics config names to be started with the application instead of being
 * loaded as a plugin.
 */
public interface Initializer {
    void initialize(Application application);
}
