package app.init.tasks;

import android.app.Application;

/**
 * Contract for initialization steps executed during app start.
 */
public interface InitTask {

    void init(final Application application);

    boolean runOnMainThread();
}
