package app.lifecycle.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.lifecycle.listener.ExtraLifecycleExtension;

@ServiceImpl
public class DefaultLifecycleService implements ExtraLifecycleExtension {

    @Override
    public void onAttachBaseContext(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void onTerminate() {
        PluginManager.getInstance();
    }

    @Override
    public void onActivityPausing(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onProxyCreate(Application application, Context context) {
        PluginManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }
}
