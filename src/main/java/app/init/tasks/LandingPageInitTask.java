package app.init.tasks;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

/**
 * Initializes the landing page SDK.
 * <p>
 * Threading: runs on the main thread.
 */
public class LandingPageInitTask implements InitTask {

    @Override
    public void init(final Application application) {
        LandingPageSDK.init(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
