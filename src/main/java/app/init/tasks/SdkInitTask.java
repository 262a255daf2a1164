package app.init.tasks;

import android.app.Application;

import app.ad.info.PopupManager;

/**
 * Starts processing of the popup manager's pending queue.
 * <p>
 * Threading: runs on the main thread.
 */
public class SdkInitTask implements InitTask {

    @Override
    public void init(final Application application) {
        PopupManager.getInstance().processQueue();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
