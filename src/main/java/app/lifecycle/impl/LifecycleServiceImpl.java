package app.lifecycle.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.container.AdManager2;
import sdk.lifecycle.listener.AppLifecycleHook;

@ServiceImpl
public class LifecycleServiceImpl implements AppLifecycleHook {
    @Override
    public void onAttachBaseContext(Context context) {
        AdManager2.getDefault().init();
    }

    @Override
    public void onTerminate() {
        AdManager2.getDefault();
    }

    @Override
    public void onActivityPausing(Activity activity) {
        AdManager2.getDefault().activityOnPause(activity);
    }

    @Override
    public void onProxyCreate(Application application, Context context) {
        AdManager2.getDefault().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getDefault().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getDefault().onActivityDestroy(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AdManager2.getDefault().activityOnCreate(activity);
    }

    @Override
    public void onCreate(Application application) {
        AdManager2.getDefault().applicationOnCreate(application);
    }
}
