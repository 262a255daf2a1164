package app.ads.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.miui.zeus.mimo.sdk.MimoSdk;

import app.banner.config.XmlConfig;
import app.net.signedconfig.UpdateConfig;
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
    private int state;
    private final List<StateCallback> stateCallbacks = new CopyOnWriteArrayList<>();

    /** Told the SDK's state once it has started (after the player's consent). */
    public interface StateCallback {
        void onState(int state);
    }

    public static final int STATE_STARTED = 1;

    public static AdManager obtain() {
        return INSTANCE;
    }

    // the ad SDK starts with the SDK
    public void init() {
        if (application != null) {
            MimoSdk.init(application);
            setState(STATE_STARTED);
        }
    }

    private void setState(int state) {
        this.state = state;
        for (StateCallback callback : stateCallbacks) {
            callback.onState(state);
        }
    }

    // a callback added after the start hears the current state at once
    public void addStateCallback(StateCallback callback) {
        stateCallbacks.add(callback);
        if (state != 0) {
            callback.onState(state);
        }
    }

    // the channel's config as the host hands it over; this program gets none, so its readers
    // (PayPrefsUtil, the pay plugins) use the copy in the app's prefs file
    public XmlConfig getReporter() {
        return null;
    }

    // the agreement's pages (user agreement, privacy policy) as the launch gate opens them
    public void showNotice() {
        Activity top = getTopActivity();
        if (top != null) {
            UpdateConfig.load().openHelpPage(top, 0);
        }
    }

    public void showInterstitial() {
        Activity top = getTopActivity();
        if (top != null) {
            UpdateConfig.load().openDownloadPage(top, 0);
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
