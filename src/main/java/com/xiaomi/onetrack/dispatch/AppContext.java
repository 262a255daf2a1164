package com.xiaomi.onetrack.dispatch;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

/**
 * The app the pipeline runs in: its context, package, version and configured app id.
 */
public final class AppContext {

    private static volatile Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId() {
        Configuration config = OneTrack.getConfiguration();
        return config == null ? "" : config.getAppId();
    }

    /** The package and its version, as "package/version". */
    public static String getAppInfo() {
        return getPackageName() + "/" + getAppVersion();
    }
}
