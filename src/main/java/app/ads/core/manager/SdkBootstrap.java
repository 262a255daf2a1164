/*
 * Forwards Android application and activity lifecycle events, in a fixed order, to AdManager and
 * to a set of optional listeners held in static ServiceRegistry fields, and skips any listener
 * that is null. The expected order of calls is attachBaseContext, then onApplicationCreate, then
 * init3, and each is guarded by its own static flag so it runs at most once. onApplicationCreate
 * loads the blocked keyword list and registers the activity callbacks, while init3 sets
 * initialized, which switches on the forwarding of activity events. Before init3, activity
 * creations are dropped, but the last resumed activity is kept in currentActivity and replayed as
 * create plus resume at the end of init3. Every forwarded activity event is first filtered by
 * shouldTrackActivity against blockedKeywords.
 */
package app.ads.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.galriren.AnalyticsReporter;

import app.config2.AssetReader;
import app.util.Logger;
import device.info.FileUtil;
import app.event.log.LogManager;
import app.ads.core.common.service.AdEventInfo;
import sdk.lifecycle.ServiceRegistry;
import sdk.lifecycle.base.ShutdownRunnable;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class works as one process-wide set of flags and entry points
 * that is shared by every caller.
 */
public final class SdkBootstrap {

    /**
     * Set only by init3 and never cleared here; createActivity, resumeActivity, pauseActivity and
     * destroyActivity forward nothing while it is false.
     */
    public static boolean initialized;
    /**
     * Holds the activity resumed before init3, so it can be replayed later; it is cleared when
     * that same activity pauses and after the replay.
     */
    public static Activity currentActivity;
    /**
     * The SdkEvent given to init3, which may be null; initCore reads isActive from it to decide
     * whether the secondary listener is started.
     */
    public static SdkEvent config;

    /**
     * Stays null unless loadConfig finds the key in the config JSON; while it is null,
     * shouldTrackActivity lets every activity through.
     */
    public static JSONArray blockedKeywords;

    /**
     * Runs its body only on the first call; later calls are ignored even when they pass a
     * different SdkEvent, because config is assigned only inside the guard.
     */
    public static void init3(final Context context, SdkEvent sdkEvent) {
        if (!initialized) {
            config = sdkEvent;
            initialized = true;

            // With a null sdkEvent, the log settings of LogManager and AdManager are left as they
            // were.
            if (sdkEvent != null) {
                LogManager.getInstance().setEnabled(sdkEvent.isLogEnabled());
            }

            if (sdkEvent != null) {
                AdManager.obtain().setVerbose(sdkEvent.isLogEnabled());
            }

            // The pending activity is handed to AdManager before AdManager.init(), so init already
            // has an activity to work with.
            if (currentActivity != null) {
                AdManager.obtain().setActivity(currentActivity);
            }


            AdManager.obtain().init();

            if (ServiceRegistry.primaryListener != null) {
                ServiceRegistry.primaryListener.onAttachBaseContext(context);
            }

            // When a registrable listener exists, core start-up is deferred: its callback runs
            // startup, which calls initCore, whenever the listener chooses; without that listener,
            // initCore runs at once. The callback is registered before onAttachBaseContext, so a
            // callback fired from inside that call already has a target.
            if (ServiceRegistry.registrableListener != null) {
                ServiceRegistry.registrableListener.registerCallback(new ShutdownRunnable() {
                    @Override public void run() {
                        SdkBootstrap.startup(context);
                    }
                });
                ServiceRegistry.registrableListener.onAttachBaseContext(context);
            } else {
                SdkBootstrap.initCore(context);
            }

            // The remaining listeners get onAttachBaseContext whether initCore has already run or
            // is still deferred.
            if (ServiceRegistry.quaternaryListener != null) {
                ServiceRegistry.quaternaryListener.onAttachBaseContext(context);
            }
            if (ServiceRegistry.senaryListener != null) {
                ServiceRegistry.senaryListener.onAttachBaseContext(context);
            }
            if (ServiceRegistry.septenaryListener != null) {
                ServiceRegistry.septenaryListener.onAttachBaseContext(context);
            }
            if (ServiceRegistry.quinaryListener != null) {
                ServiceRegistry.quinaryListener.onAttachBaseContext(context);
            }

            // Replay the activity that was resumed before initialization
            if (currentActivity != null) {
                // initialized is already true here, so createActivity and resumeActivity pass
                // their first check, and resumeActivity forwards the activity instead of storing
                // it again. The activity is still filtered by shouldTrackActivity.
                SdkBootstrap.createActivity(currentActivity);
                SdkBootstrap.resumeActivity(currentActivity);
                currentActivity = null;
            }
        }
    }

    /**
     * Marks AdManager as loaded, runs initSecurity, then starts the secondary listener only when
     * config is non-null and active, and the tertiary listener in every case. It has no guard of
     * its own, so a second call, direct or through startup, repeats every step.
     */
    public static void initCore(final Context context) {
        AdManager.obtain().setLoaded(true);
        SdkBootstrap.initSecurity(context);

        if (config != null && config.isActive()) {
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onAttachBaseContext(context);
            }
        }

        if (ServiceRegistry.tertiaryListener != null) {
            ServiceRegistry.tertiaryListener.onAttachBaseContext(context);
        }
    }

    /**
     * Runs once per process. The secondary and tertiary listeners are created only in the main
     * process, and there the report level is set to 1, which replaces the 0 set earlier by
     * attachBaseContext.
     */
    public static void onApplicationCreate(final Application application) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;

        // The log text ends with the application's toString value.
        String message = StringDecoder2.decode(new byte[]{}, 4) +
                application;
        Logger.info(AdLogger.decode(new byte[]{}, 30),
                message);

        AdManager.obtain().applicationOnCreate(application);
        if (ServiceRegistry.primaryListener != null) {
            ServiceRegistry.primaryListener.onCreate(application);
        }
        if (FileUtil.isMainProcess(application)) {
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onCreate(application);
            }
            if (ServiceRegistry.tertiaryListener != null) {
                ServiceRegistry.tertiaryListener.onCreate(application);
            }

            EventReporter.setReportLevel(1);
        }

        if (ServiceRegistry.quaternaryListener != null) {
            ServiceRegistry.quaternaryListener.onCreate(application);
        }
        if (ServiceRegistry.quinaryListener != null) {
            ServiceRegistry.quinaryListener.onCreate(application);
        }
        if (ServiceRegistry.septenaryListener != null) {
            ServiceRegistry.septenaryListener.onCreate(application);
        }
        if (ServiceRegistry.registrableListener != null) {
            ServiceRegistry.registrableListener.onCreate(application);
        }

        // The config is loaded before the activity callbacks are registered, so blockedKeywords is
        // already in place for the first activity event those callbacks forward.
        loadConfig(application);

        // Only the created, resumed, paused and destroyed events are forwarded; started, stopped
        // and save-state are received and ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                SdkBootstrap.createActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SdkBootstrap.resumeActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SdkBootstrap.pauseActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SdkBootstrap.destroyActivity(activity);
            }
        });
    }

    /**
     * Only the quinary listener receives new intents; the activity argument is not passed on.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (ServiceRegistry.quinaryListener != null) {
            ServiceRegistry.quinaryListener.onIntent(intent);
        }
    }

    /**
     * The result goes first to the quinary listener, through onActivityResultIntent, and then to
     * the quaternary listener, through onActivityResult.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ServiceRegistry.quinaryListener != null) {
            ServiceRegistry.quinaryListener.onActivityResultIntent(activity, requestCode, resultCode, data);
        }
        if (ServiceRegistry.quaternaryListener != null) {
            ServiceRegistry.quaternaryListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onActivityRestarted(Activity activity) {
    }

    /**
     * Reads a text asset into a string and parses it as a JSON object. On a JSONException the
     * stack trace is printed and blockedKeywords keeps whatever value it had before.
     */
    public static void loadConfig(Context context) {
        String configJson = AssetReader.readAssetFile(AdLogger.decode(new byte[]{},
                10),context);
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // If the key is absent, blockedKeywords is left unchanged, which is null on the first
            // call. A value that is not a JSON array makes getJSONArray throw, and the catch below
            // handles it.
            if (jsonObject.has(AdLogger.decode(new byte[]{}, 164))) {
                blockedKeywords = jsonObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 112));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A destroyed activity that passes the filter reaches only the primary and secondary
     * listeners, through their onActivityPaused method.
     */
    public static void destroyActivity(Activity activity) {
        if (initialized && activity != null
                && shouldTrackActivity(activity.getLocalClassName())) {
            if (ServiceRegistry.primaryListener != null) {
                ServiceRegistry.primaryListener.onActivityPaused(activity);
            }
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onActivityPaused(activity);
            }
        }
    }

    /**
     * Before init3 a creation is dropped rather than stored; init3 makes up for this only for the
     * activity kept by resumeActivity. After init3, AdManager is told first, then each listener
     * from primary to septenary, through onActivityStopped.
     */
    public static void createActivity(Activity activity) {
        if (initialized && activity != null
                && shouldTrackActivity(activity.getLocalClassName())) {

            AdManager.obtain().activityOnCreate(activity);

            if (ServiceRegistry.primaryListener != null) {
                ServiceRegistry.primaryListener.onActivityStopped(activity);
            }
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onActivityStopped(activity);
            }
            if (ServiceRegistry.tertiaryListener != null) {
                ServiceRegistry.tertiaryListener.onActivityStopped(activity);
            }
            if (ServiceRegistry.quaternaryListener != null) {
                ServiceRegistry.quaternaryListener.onActivityStopped(activity);
            }
            if (ServiceRegistry.quinaryListener != null) {
                ServiceRegistry.quinaryListener.onActivityStopped(activity);
            }
            if (ServiceRegistry.senaryListener != null) {
                ServiceRegistry.senaryListener.onActivityStopped(activity);
            }
            if (ServiceRegistry.septenaryListener != null) {
                ServiceRegistry.septenaryListener.onActivityStopped(activity);
            }
        }
    }

    public static void onActivityStarted2(Activity currentActivity) {
    }

    /**
     * Before init3, the activity is stored without filtering and the method returns, so only the
     * most recent resume is kept. For example, resuming A and then B leaves B to be replayed.
     */
    public static void resumeActivity(Activity activity) {
        // Keep the activity until init3 runs
        if (!initialized) {
            currentActivity = activity;
            return;
        }
        // Past the early return, initialized is always true here, so only the null check and the
        // keyword filter decide whether to forward.
        if (initialized && activity != null
                && shouldTrackActivity(activity.getLocalClassName())) {

            AdManager.obtain().activityOnResume(activity);

            if (ServiceRegistry.primaryListener != null) {
                ServiceRegistry.primaryListener.onActivityResumed(activity);
            }
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onActivityResumed(activity);
            }
            if (ServiceRegistry.tertiaryListener != null) {
                ServiceRegistry.tertiaryListener.onActivityResumed(activity);
            }
            if (ServiceRegistry.quaternaryListener != null) {
                ServiceRegistry.quaternaryListener.onActivityResumed(activity);
            }
            if (ServiceRegistry.quinaryListener != null) {
                ServiceRegistry.quinaryListener.onActivityResumed(activity);
            }
            if (ServiceRegistry.senaryListener != null) {
                ServiceRegistry.senaryListener.onActivityResumed(activity);
            }
            if (ServiceRegistry.septenaryListener != null) {
                ServiceRegistry.septenaryListener.onActivityResumed(activity);
            }
        }
    }

    /**
     * The match is by reference and runs even before init3, so pausing the stored activity cancels
     * its replay until it resumes again.
     */
    public static void pauseActivity(Activity activity) {
        // A paused activity is no longer the one to replay at init3; it is kept again when it resumes
        if (activity == currentActivity) {
            currentActivity = null;
        }
        // After init3, a paused activity that passes the filter goes to AdManager and then to each
        // listener from primary to septenary, through onActivityPausing.
        if (initialized && activity != null
                && shouldTrackActivity(activity.getLocalClassName())) {

            AdManager.obtain().activityOnPause(activity);

            if (ServiceRegistry.primaryListener != null) {
                ServiceRegistry.primaryListener.onActivityPausing(activity);
            }
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onActivityPausing(activity);
            }
            if (ServiceRegistry.tertiaryListener != null) {
                ServiceRegistry.tertiaryListener.onActivityPausing(activity);
            }
            if (ServiceRegistry.quaternaryListener != null) {
                ServiceRegistry.quaternaryListener.onActivityPausing(activity);
            }
            if (ServiceRegistry.quinaryListener != null) {
                ServiceRegistry.quinaryListener.onActivityPausing(activity);
            }
            if (ServiceRegistry.senaryListener != null) {
                ServiceRegistry.senaryListener.onActivityPausing(activity);
            }
            if (ServiceRegistry.septenaryListener != null) {
                ServiceRegistry.septenaryListener.onActivityPausing(activity);
            }
        }
    }

    public static void onActivityStopped2(Activity activity) {
    }

    /**
     * Returns false when the activity name matches a blocked keyword from the config.
     */
    public static boolean shouldTrackActivity(String activityName) {
        // Matching ignores case and works both ways: "ui.SplashActivity" is blocked by the keyword
        // "Splash" because "ui.splashactivity" contains "splash", and "Home" is blocked by
        // "HomeActivity" because "homeactivity" contains "home". An empty name, or a null list,
        // gives true with no check. Empty keywords are skipped, and an entry that getString cannot
        // read is logged and skipped, and the next keyword is checked.
        String message = AdLogger.decode(new byte[]{}, 54) + activityName;
        Logger.debug(AdLogger.decode(new byte[]{}, 83), message);
        if (!TextUtils.isEmpty(activityName) && blockedKeywords != null) {
            for (int i = 0; i < blockedKeywords.length(); i++) {
                try {
                    activityName = activityName.toLowerCase();
                    String blockedKeyword =
                            blockedKeywords.getString(i).toLowerCase();

                    if (!TextUtils.isEmpty(blockedKeyword)
                            && (activityName.contains(blockedKeyword) || blockedKeyword
                            .contains(activityName))) {
                        Logger.debug(AdLogger.decode(new byte[]{}, 145),
                                StringDecoder2.decode(new byte[]{}, 223) + activityName);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when no keyword matched; after at least one pass through the loop, the
        // logged name is in lower case.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 113),
                AdLogger.decode(new byte[]{}, 82) + activityName);
        return true;
    }

    /**
     * The target of the callback registered in init3; it only delegates to initCore.
     */
    public static void startup(final Context context) {
        initCore(context);
    }

    /**
     * Logs a message and then calls AnalyticsReporter.checkEnabled(); any result of that call is
     * not used here.
     */
    public static void initSecurity(final Context context) {
        Logger.debug(AdLogger.decode(new byte[]{}, 147),
                AdLogger.decode(new byte[]{}, 159));
        AnalyticsReporter.checkEnabled();
    }

    /**
     * Guards attachBaseContext and onApplicationCreate respectively; neither flag is ever reset,
     * so each of those methods runs at most once per process.
     */
    public static boolean baseContextAttached;
    public static boolean applicationCreated;

    /**
     * Attaches the base context to the application.
     * This method is called to initialize various components and frameworks
     * when the application's base context is set.
     * It installs multidex and runs additional listener setup in the main process.
     *
     * @param application The application instance.
     * @param context     The base context of the application.
     */
    public static void attachBaseContext(Application application,
                                         Context context) {

        // Prevent re-initialization if the base context is already attached
        if (baseContextAttached) {
            return;
        }
        // Mark that the base context has been attached
        baseContextAttached = true;

        // Enable multidex support
        MultiDex.install(context);

        // Initialize various components and frameworks
        // Attach the application to the AdManager
        AdManager.obtain().applicationAttachBaseContext(application, context);

        // Attach the application to the AdEventInfo
        AdEventInfo.instance.attach(application);

        // Run startup tasks
        SdkBootstrap.runStartupTasks();

        // runStartupTasks has already called onTerminate on every listener by this point, so in
        // this method each listener gets onTerminate before onProxyCreate. The primary listener
        // gets onProxyCreate in every process.
        if (ServiceRegistry.primaryListener != null) {
            ServiceRegistry.primaryListener.onProxyCreate(application,
                    context);
        }

        // Only in the main process do the secondary, tertiary and quaternary listeners get
        // onProxyCreate. The quinary and septenary listeners get it in every process, and the
        // senary listener never gets it here.
        if (FileUtil.isMainProcess(application)) {
            if (ServiceRegistry.secondaryListener != null) {
                ServiceRegistry.secondaryListener.onProxyCreate(application,
                        context);
            }
            if (ServiceRegistry.tertiaryListener != null) {
                ServiceRegistry.tertiaryListener.onProxyCreate(application,
                        context);
            }

            if (ServiceRegistry.quaternaryListener != null) {
                ServiceRegistry.quaternaryListener.onProxyCreate(application,
                        context);
            }

            // Set the report level
            EventReporter.setReportLevel(0);
        }

        if (ServiceRegistry.quinaryListener != null) {
            ServiceRegistry.quinaryListener.onProxyCreate(application,
                    context);
        }

        if (ServiceRegistry.septenaryListener != null) {
            ServiceRegistry.septenaryListener.onProxyCreate(application,
                    context);
        }
    }

    /**
     * Runs the startup tasks for the application.
     * This method invokes onTerminate() on each registered service listener.
     */
    public static void runStartupTasks() {

        // Invoke the onTerminate() method from the primary listener if it's not null
        if (ServiceRegistry.primaryListener != null) {
            // Calls onTerminate on all seven listeners in a fixed order from primary to septenary,
            // the senary one included, and skips any that is null.
            ServiceRegistry.primaryListener.onTerminate();
        }

        // Invoke the onTerminate() method from the secondary listener if it's not null
        if (ServiceRegistry.secondaryListener != null) {
            ServiceRegistry.secondaryListener.onTerminate();
        }

        // Invoke the onTerminate() method from the tertiary listener if it's not null
        if (ServiceRegistry.tertiaryListener != null) {
            ServiceRegistry.tertiaryListener.onTerminate();
        }

        // Invoke the onTerminate() method from the quaternary listener if it's not null
        if (ServiceRegistry.quaternaryListener != null) {
            ServiceRegistry.quaternaryListener.onTerminate();
        }

        // Invoke the onTerminate() method from the quinary listener if it's not null
        if (ServiceRegistry.quinaryListener != null) {
            ServiceRegistry.quinaryListener.onTerminate();
        }

        // Invoke the onTerminate() method from the senary listener if it's not null
        if (ServiceRegistry.senaryListener != null) {
            ServiceRegistry.senaryListener.onTerminate();
        }

        // Invoke the onTerminate() method from the septenary listener if it's not null
        if (ServiceRegistry.septenaryListener != null) {
            ServiceRegistry.septenaryListener.onTerminate();
        }
    }
}
