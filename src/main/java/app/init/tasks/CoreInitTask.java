package app.init.tasks;

import android.app.Application;

import app.cache.disk.CacheManager;

/**
 * Initializes the {@link CacheManager}.
 * <p>
 * Threading: runs on the main thread.
 */
public final class CoreInitTask implements InitTask {

    @Override
    public void init(final Application application) {
        CacheManager.init(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
