/*
 * Holds SDK-wide state in static fields: the application context, a random per-process device id,
 * debug, tracking and network switches, and the main and lazily created background handlers. init
 * must run before getContext, getApplication or getBackgroundHandler, which otherwise throw
 * IllegalStateException. The debug and tracking setters push each new value to Logger,
 * ReceiverRegistry and LandingPageSDK so those stay in step with the fields here.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.init.tasks.TaskRegistry;
import device.info.FileUtil;
import app.util.registry.ReceiverRegistry;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.UUID;

public final class SdkContext {
    /**
     * Bound to the main looper when the class loads, so it is usable before init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Network starts enabled, while debug mode and tracking start false as boolean defaults.
     */
    public static boolean networkEnabled = true;

    public static Context appContext;
    public static Handler backgroundHandler;
    /**
     * A random UUID created in init, so it is null before init and differs on each process start.
     */
    public static String deviceId;
    public static boolean debugMode;
    public static boolean trackingEnabled;

    /**
     * 检查是否初始化
     */
    public static void checkInitialized() {
        // The context is the only thing checked; a context set once stays set.
        if(SdkContext.appContext == null)
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},45));
    }

    /**
     * 设置调试模式
     */
    public static void setDebugMode(boolean debugMode) {
        // The field is set first, then the same value is passed to the logger, the receiver
        // registry and the landing-page SDK.
        SdkContext.debugMode = debugMode;
        Logger.setVerbose(debugMode);
        ReceiverRegistry.setDebugMode(debugMode);
        LandingPageSDK.setDebugOn(SdkContext.debugMode);
    }

    /**
     * 是否调试模式
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 获取应用上下文
     */
    public static Application getApplication() {
        checkInitialized();
        Context context = SdkContext.appContext;
        // A stored context that is not an Application is replaced by its application context, and
        // the cast throws ClassCastException if that is not an Application either.
        return (Application)(context instanceof Application ? context : context.getApplicationContext());
    }

    /**
     * 获取主线程Handler
     */
    public static Handler getMainHandler() {
        return SdkContext.mainHandler;
    }

    /**
     * 设置跟踪启用状态
     */
    public static void setTrackingEnabled(boolean trackingEnabled) {
        SdkContext.trackingEnabled = trackingEnabled;
        ReceiverRegistry.setTrackingEnabled(SdkContext.trackingEnabled);
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return SdkContext.deviceId;
    }

    /**
     * 获取后台Handler
     */
    public static Handler getBackgroundHandler() {
        checkInitialized();
        // Created once under the class lock; the thread name is a fixed prefix followed by the
        // package name.
        if (SdkContext.backgroundHandler == null) {
            synchronized (SdkContext.class) {
                if (SdkContext.backgroundHandler == null) {
                    HandlerThread bgHandler = new HandlerThread(StringDecoder2.decode(new byte[]{},60) + SdkContext.appContext.getPackageName());
                    if (!bgHandler.isAlive())
                        bgHandler.start();
                    // getLooper waits until the started thread has prepared its looper, so the
                    // handler always gets a non-null looper here.
                    SdkContext.backgroundHandler = new Handler(bgHandler.getLooper());
                }
            }
        }
        return SdkContext.backgroundHandler;
    }

    /**
     * 初始化上下文
     */
    public static void init(Context context) {
        // The first context passed in is kept; later init calls do not replace it, and a
        // non-Application context goes through FileUtil.getAppContext.
        if (SdkContext.appContext == null) {
            SdkContext.appContext = (context instanceof Application ? context : FileUtil.getAppContext(context));
        }
        // The id is generated only while it is null or empty, so repeated init calls keep the same
        // id.
        if (TextUtils.isEmpty(SdkContext.deviceId)) {
            SdkContext.deviceId = UUID.randomUUID().toString();
        }

        // TaskRegistry.initAll runs on each init call whose stored context is an Application, not
        // only the first.
        if(SdkContext.appContext instanceof Application) {
            TaskRegistry.initAll((Application) SdkContext.appContext);
        }
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    /**
     * 是否启用跟踪
     */
    public static boolean isTrackingEnabled() {
        return SdkContext.trackingEnabled;
    }

    public static void setNetworkEnabled(boolean networkEnabled) {
        SdkContext.networkEnabled = networkEnabled;
    }

    /**
     * 是否启用网络
     */
    public static boolean isNetworkEnabled() {
        return SdkContext.networkEnabled;
    }
}
