package app.ads.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import com.miui.zeus.mimo.sdk.MimoSdk;

import app.util.Logger;

/**
 * Holds the SDK's application and the game's current activity, as SdkBootstrap hands them on.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private Application application;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean loaded;

    public static AdManager obtain() {
        return INSTANCE;
    }

    // the ad SDK starts with the SDK
    public void init() {
        if (application != null) {
            MimoSdk.init(application);
        }
    }

    // the attribution that the analytics server hands back (click id and request id) goes out
    // as an event of its own; the code passes only the type 0
    public void reportAd(String clickId, String requestId, int type) {
        EventReporter.reportSingle(clickId, requestId);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVerbose(boolean verbose) {
        Logger.setVerbose(verbose);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        Activity current = getActivity();
        return current != null ? current : application;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        Activity top = topActivity.get();
        return top != null ? top : getActivity();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
