package app.init.tasks;

import android.app.Application;

import ads.shared.util.ActivityTracker;

/**
 * Registers the {@link ActivityTracker} with the application.
 * <p>
 * Threading: runs on the main thread.
 */
public class AppInitTask implements InitTask {

    @Override
    public void init(final Application application) {
        ActivityTracker.getInstance().register(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
