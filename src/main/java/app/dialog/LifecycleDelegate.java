/*
 * Bridges host lifecycle callbacks from ActivityIntentListener to the PayManager singleton,
 * keeping no state of its own. Each callback fetches the shared instance; all except onTerminate
 * then pass their arguments on to one manager method. Any state lives in PayManager, and calls
 * arrive in whatever order the host delivers the callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.lifecycle.listener.ActivityIntentListener;

@ServiceImpl
public class LifecycleDelegate implements ActivityIntentListener {
    @Override
    public void onAttachBaseContext(Context context) {
        PayManager.getInstance().init(context);
    }

    @Override
    public void onIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onTerminate() {
        PayManager.getInstance();
    }

    @Override
    public void onActivityPausing(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onProxyCreate(Application application, Context context) {
        PayManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResultIntent(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes pass through untouched, so any filtering by code is left to
        // PayManager.
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PayManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }
}
