/*
 * Adapts the lifecycle listener interface to AnalyticsManager by passing each application and
 * activity callback to a method on the shared manager, holding no state of its own. What the
 * manager loads depends on the order in which these callbacks arrive, since init loads only
 * deferred classes that applicationOnCreate has already read.
 */
package analytics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.lifecycle.listener.ExtraLifecycleListener;

@ServiceImpl
public class AnalyticsServiceImpl implements ExtraLifecycleListener {

    @Override
    public void onAttachBaseContext(Context context) {
        // Runs once per manager instance; later calls return at once.
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void onProxyCreate(Application application, Context baseContext) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onTerminate() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Gives plugins their onCreate hook, then stops all TimerManager timers.
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPausing(Activity activity) {
        // Gives plugins onPause, then flushes TimerManager.
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Gives plugins onDestroy, then passes the activity to TimerManager.onActivityShown.
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }
}
