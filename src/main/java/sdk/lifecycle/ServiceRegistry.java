/*
 * Collects listener and controller services into public static fields, each filled by asking
 * ServiceLocator.INSTANCE for the implementation of its interface. All lookups run together when
 * the class is first initialized, in the order the fields are declared. Later reads of these
 * fields return whatever the locator gave at that moment.
 */
package sdk.lifecycle;

import sdk.lifecycle.listener.AppLifecycleHook;
import sdk.lifecycle.listener.ShutdownTask;
import sdk.lifecycle.listener.ActivityResultListener;
import sdk.lifecycle.listener.AdSlotListener;
import sdk.lifecycle.listener.SessionController;
import sdk.lifecycle.listener.RegistrableListener;
import sdk.lifecycle.listener.EventTracker;
import sdk.lifecycle.listener.EventTag;
import sdk.lifecycle.listener.ExtraLifecycleListener;
import sdk.lifecycle.listener.DownloadController;
import sdk.lifecycle.listener.ResultCallback;
import sdk.lifecycle.listener.ExtraMarkerOne;
import sdk.lifecycle.listener.ExtraMarkerTwo;
import sdk.lifecycle.listener.ExtraMarkerThree;
import sdk.lifecycle.listener.InitListener;
import sdk.lifecycle.listener.ExtraLifecycleExtension;
import sdk.lifecycle.listener.LogAttacher;
import sdk.lifecycle.listener.ExtraLifecycleMarker;
import sdk.lifecycle.listener.ReadyChecker;
import sdk.lifecycle.listener.ExtraTaskListener;
import sdk.lifecycle.listener.ExtraCounter;
import sdk.lifecycle.listener.PermissionChecker;
import sdk.lifecycle.listener.DownloadListener2;
import sdk.lifecycle.listener.TextCallback;
import sdk.lifecycle.listener.SdkController;
import sdk.lifecycle.listener.TimerListener;
import sdk.lifecycle.listener.ActivityIntentListener;
import sdk.lifecycle.listener.AdController;

/**
 * Touching any field of this class triggers every lookup below, not only the one being read. A
 * lookup that throws fails class initialization, and later uses of the class then throw
 * NoClassDefFoundError.
 */
public class ServiceRegistry {

    // 直接获取服务实例
    public static AppLifecycleHook primaryListener = ServiceLocator.INSTANCE.getService(AppLifecycleHook.class);
    /**
     * The ordinal names from primaryListener to septenaryListener mark declaration position only;
     * the field type decides which service is fetched.
     */
    public static EventTracker secondaryListener = ServiceLocator.INSTANCE.getService(EventTracker.class);
    public static ExtraLifecycleListener tertiaryListener = ServiceLocator.INSTANCE.getService(ExtraLifecycleListener.class);
    public static ActivityResultListener quaternaryListener = ServiceLocator.INSTANCE.getService(ActivityResultListener.class);
    public static ActivityIntentListener quinaryListener = ServiceLocator.INSTANCE.getService(ActivityIntentListener.class);
    public static ExtraLifecycleMarker senaryListener = ServiceLocator.INSTANCE.getService(ExtraLifecycleMarker.class);
    public static ExtraLifecycleExtension septenaryListener = ServiceLocator.INSTANCE.getService(ExtraLifecycleExtension.class);
    /**
     * The fields are public and not final, so any code may replace a service here. Such a change
     * affects every reader of the field but not the locator.
     */
    public static RegistrableListener registrableListener = ServiceLocator.INSTANCE.getService(RegistrableListener.class);
    public static AdController adController = ServiceLocator.INSTANCE.getService(AdController.class);
    public static DownloadListener2 downloadListener2 = ServiceLocator.INSTANCE.getService(DownloadListener2.class);
    public static DownloadController downloadController = ServiceLocator.INSTANCE.getService(DownloadController.class);
    public static SdkController sdkController = ServiceLocator.INSTANCE.getService(SdkController.class);
    public static SessionController sessionController = ServiceLocator.INSTANCE.getService(SessionController.class);
    /**
     * Nothing here checks the looked-up values, so callers must handle whatever getService returns
     * for an interface it cannot resolve.
     */
    public static InitListener initListener = ServiceLocator.INSTANCE.getService(InitListener.class);
    public static TimerListener timerListener = ServiceLocator.INSTANCE.getService(TimerListener.class);
    public static ExtraCounter extraCounter = ServiceLocator.INSTANCE.getService(ExtraCounter.class);
    public static ExtraTaskListener taskListener = ServiceLocator.INSTANCE.getService(ExtraTaskListener.class);
    public static ResultCallback resultCallback = ServiceLocator.INSTANCE.getService(ResultCallback.class);
    public static LogAttacher logAttacher = ServiceLocator.INSTANCE.getService(LogAttacher.class);
    public static EventTag eventTag = ServiceLocator.INSTANCE.getService(EventTag.class);
    public static ExtraMarkerThree extraMarkerThree = ServiceLocator.INSTANCE.getService(ExtraMarkerThree.class);
    public static ExtraMarkerTwo extraMarkerTwo = ServiceLocator.INSTANCE.getService(ExtraMarkerTwo.class);
    public static ExtraMarkerOne extraMarkerOne = ServiceLocator.INSTANCE.getService(ExtraMarkerOne.class);
    public static ReadyChecker readyChecker = ServiceLocator.INSTANCE.getService(ReadyChecker.class);
    /**
     * Each lookup passes the interface's Class object, so the locator is keyed by interface type.
     */
    public static ShutdownTask shutdownTask = ServiceLocator.INSTANCE.getService(ShutdownTask.class);
    public static PermissionChecker permissionChecker = ServiceLocator.INSTANCE.getService(PermissionChecker.class);
    public static AdSlotListener adSlotListener = ServiceLocator.INSTANCE.getService(AdSlotListener.class);
    /**
     * As the last declared field, this lookup runs only after every lookup above has returned.
     */
    public static TextCallback textCallback = ServiceLocator.INSTANCE.getService(TextCallback.class);



}
