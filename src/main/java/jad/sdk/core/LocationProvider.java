/*
 * Keeps process-wide SDK state in static fields (app id, ad config and a connectivity receiver)
 * and sets up the SDK's subsystems from an init config. init must run before the accessors return
 * useful values. It stores the app id and config, applies the config, then starts location
 * restore, image cache, crash reporting, event reporting and network listening in that order, and
 * finally reports how long this took. NativeAdEntry reads the stored config through getSdkConfig.
 */
package jad.sdk.core;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import datastore.prefs.CacheStore;
import jad.sdk.core.config.SdkConfig;
import sdk.ads.core.internal.ad.SdkSettings;
import jad.sdk.core.base.AdConfigBase;
import ads.jad.cache.AppInitializer;
import app.analytics.data.ErrorReporter;
import app.analytics.data.EventReporter;
import lib.jad.sdk.core.setup.SdkConfigApplier;
import app.location.util.AppIdRegistry;
import app.location.util.AppContext;
import app.location.util.CrashHandler;
import app.location.util.LocationHelper;
import app.location.util.LogUtil;
import app.location.util.NetworkReceiver;

public class LocationProvider {
    public static NetworkReceiver networkReceiver = new NetworkReceiver();
    public static String appId = "";
    /**
     * Volatile so that a config set by init on one thread is seen by readers on other threads; it
     * stays null until init receives a non-null config.
     */
    public static volatile AdConfigBase sdkConfig;

    public static void initCrashHandler() {
        CrashHandler.getInstance().init();
        CrashHandler.getInstance().scheduleUpload();
    }

    public static AdConfigBase getSdkConfig() {
        return sdkConfig;              // 返回配置
    }

    /** Appended to the cache store's keys. */
    public static String getSuffix() {
        return "_" + getSdkName();
    }

    /** Who gives the location: 1 the SDK itself, 2 the host through its controller. */
    public static int getProvider() {
        // Copied to a local once so that the null check and isDebugMode use the same object even
        // if init replaces the field; a null config or debug mode gives 1, otherwise 2.
        AdConfigBase config = sdkConfig;
        return config == null || config.isDebugMode() ? 1 : 2;
    }

    public static String getSdkName() {
        return SdkConfig.SDK_NAME;
    }

    public static String getAppId() {
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }

        // Reached while appId is still empty, as before init runs; the value is then read from the
        // cache under the suffixed "AppId" key.
        String cacheAppId = CacheStore.getInstance().getSuffixedValue("AppId", String.class);
        return cacheAppId;
    }

    public static void registerNetworkReceiver(Application application) {
        // Failures are only logged, so a receiver that cannot be registered does not abort init.
        try {
            LogUtil.logDebug("[net] register");
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    public static void init(Application application, ReportLimiter config) {
        if (application == null || config == null) {
            // Logging is forced on so that this error appears even though the debug flag was never
            // read.
            LogUtil.setEnabled(true);
            LogUtil.logError("ERROR FOR INIT JAD SDK, Please check input parameters Application or JadYunSdkConfig is null");
            return;
        }
        long startTime = System.currentTimeMillis();
        AppContext.init(application);
        LogUtil.setEnabled(config.isDebugMode());
        AppIdRegistry.setDebugMode(config.isDebugMode());
        appId = config.getAppId();
        // A null config keeps whichever config was stored earlier instead of clearing it.
        if (config.getSdkConfig() != null) {
            sdkConfig = config.getSdkConfig();
        }
        SdkConfigApplier.apply(config);            // 拆解应用配置
        LocationHelper.restoreLocation();
        AppInitializer.initImageCache(application);      // 初始化
        initCrashHandler();
        EventReporter.obtainInstance().init(application);
        SdkSettings.setAppId(config.getAppId());
        registerNetworkReceiver(application);
        long endTime = System.currentTimeMillis();
        ErrorReporter.reportInitDuration(endTime - startTime);
    }
}
