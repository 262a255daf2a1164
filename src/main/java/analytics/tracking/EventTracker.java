/*
 * Reports SDK timing and outcome events to Xiaomi Analytics. buildAction collects the event fields
 * and the elapsed time since a start timestamp into a custom Action, and addCommonParams then adds
 * app, network and device attributes to it. track hands the finished action to a background
 * executor, which submits it to a named tracker. The Analytics instance is created once, when the
 * class loads, from SdkContext's context, so that context must be available before first use. The
 * static enabled flag, set through setEnabled, gates every call to track.
 */
package analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.util.DeviceInfo;
import app.util.Logger;
import app.util.SdkContext;
import app.util.ThreadUtils;
import network.query.NetworkUtils;
import task.background.NamedTask;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public final class EventTracker {
    public static Analytics analytics;
    /**
     * When false, track returns at once and drops the action without logging anything.
     */
    public static boolean enabled = true;

    static {
        // Runs once at class load, and debug output follows SdkContext.isDebugMode at that moment;
        // later changes to debug mode are not applied.
        Analytics instance = Analytics.getInstance(SdkContext.getContext());
        analytics = instance;
        instance.setDebugOn(SdkContext.isDebugMode());
    }

    public static Action buildAction(String eventType, String assetUrl, long startTime, Context context, String eventName, String processResult, String adId, String processType) {
        Action newCustomAction = Actions.newCustomAction();
        // Elapsed time is fixed when the action is built, not when it is delivered; for example, a
        // startTime of 1000 with the clock at 1350 records 350 ms, however long the background
        // submission takes.
        long elapsed = System.currentTimeMillis() - startTime;
        newCustomAction = newCustomAction.addParam(AdLogger.decode(new byte[0], 223), eventName)
                .addParam(StringDecoder2.decode(new byte[0], 20), eventType)
                .addParam(AdLogger.decode(new byte[0], 75), assetUrl)
                .addParam(StringDecoder2.decode(new byte[0], 239), elapsed)
                .addParam(StringDecoder2.decode(new byte[0], 118), processResult)
                .addParam(StringDecoder2.decode(new byte[0], 224), adId)
                .addParam(AdLogger.decode(new byte[0], 77), processType);
        // The shared attributes are appended to the same action after the event-specific
        // parameters, so every built action carries both sets.
        addCommonParams(context, newCustomAction);
        return newCustomAction;
    }

    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        String productVersion = StringDecoder2.decode(new byte[0], 2);
        int networkType2 = NetworkUtils.getNetworkType2(context);
        String deviceId = SdkContext.getDeviceId();
        String decode = StringDecoder2.decode(new byte[0], 186);
        action.addParam(StringDecoder2.decode(new byte[0], 123), packageName)
                .addParam(AdLogger.decode(new byte[0], 89), productVersion)
                .addParam(AdLogger.decode(new byte[0], 188), networkType2)
                .addParam(StringDecoder2.decode(new byte[0], 232), deviceId)
                .addParam(AdLogger.decode(new byte[0], 125), decode);
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static LogEvent.IdType resolveIdType() {
        // GUID ids are used only when DeviceInfo.isPropertyFlagged returns true; otherwise the
        // default id type is used.
        return !DeviceInfo.isPropertyFlagged() ? LogEvent.IdType.TYPE_DEFAULT : LogEvent.IdType.TYPE_GUID;
    }

    public static void reportAdEvent(String eventType, BaseAdInfo adInfo, String eventName, String processResult, long measureStartTime, String networkType) {
        Context context = SdkContext.getContext();
        String firstAssetUrl = adInfo.getFirstAssetUrl();
        // adInfo must be non-null. Its numeric id is turned into a string with String.valueOf, and
        // its first asset URL fills the asset parameter.
        track(AdLogger.decode(new byte[0], 183),
                buildAction(eventType, firstAssetUrl, measureStartTime, context, eventName, processResult, String.valueOf(adInfo.getId()), networkType));
    }

    public static void reportEvent(String eventName, String processResult, String networkType, long mesureStartTime, String processType) {
        Context context = SdkContext.getContext();
        // Arguments are passed to buildAction by position: eventName fills its eventType slot,
        // processResult its eventName slot and networkType its processResult slot, while the asset
        // URL and ad id are blank.
        Action buildAction = buildAction(eventName, "", mesureStartTime, context, processResult, networkType, "", processType);
        track(AdLogger.decode(new byte[0], 68), buildAction);
    }

    public static void setEnabled(boolean enabled) {
        EventTracker.enabled = enabled;
    }

    public static void track(final String trackerName, final Action action) {
        if (!enabled) {
            return;
        }
        // A null action or an empty tracker name is logged as an error and nothing is submitted.
        if (action != null && !TextUtils.isEmpty(trackerName)) {
            // NamedTask.run catches any Throwable, so a failure inside the analytics call is
            // logged and does not escape to the executor thread.
            ThreadUtils.executor.execute(new NamedTask(StringDecoder2.decode(new byte[0], 243), AdLogger.decode(new byte[0], 168)) {
                @Override
                public void execute() throws Exception {
                    // The tracker and id type are looked up when the task runs, not when track is
                    // called, so a flag change in between takes effect.
                    EventTracker.getAnalytics().getTracker(trackerName).track(StringDecoder2.decode(new byte[0], 163), action, EventTracker.getIdType());
                }
            });
            return;
        }
        Logger.error(StringDecoder2.decode(new byte[0], 76), StringDecoder2.decode(new byte[0], 179));
    }
}
