/*
 * Holds the application context for the market utilities and records, once, when the SDK first
 * started.
 */
package market.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppContext {
    public static Context sContext;

    /**
     * @return return Context of MarketSDK. Only returns ApplicationContext.
     */
    public static Context getContext() {
        Context context = sContext;
        if (context == null) {
            throw new IllegalArgumentException("sContext is null,should call setContext first!!");
        }
        return context;
    }

    /**
     * getLong returns 0 for a missing key, so the start time is written only the first time and
     * kept afterwards.
     */
    public static void initSdkBeginTime() {
        if (PrefsUtils.getLong("sdkBeginTime") == 0) {
            PrefsUtils.putLong("sdkBeginTime", System.currentTimeMillis());
        }
    }

    public static void init(Context context) {
        // Must be set before initSdkBeginTime runs, because that method reads prefs through
        // getContext.
        sContext = context.getApplicationContext();
        initSdkBeginTime();
    }

    public static PackageManager getPackageManager() {
        return sContext.getPackageManager();
    }
}
