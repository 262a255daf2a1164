package app.init.tasks;

import android.app.Application;

import market.sdk.util.AppContext;

/**
 * Initializes {@link AppContext}.
 * <p>
 * Threading: executed on a worker thread.
 */
public class DeferredInitTask implements InitTask {

    @Override
    public void init(final Application application) {
        AppContext.init(application);
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
