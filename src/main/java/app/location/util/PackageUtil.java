/*
 * Queries the PackageManager of the application from AppContext: whether a given package is
 * installed, and the app's own versionName. When no application is available, they return false or
 * an empty string.
 */
package app.location.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jad.sdk.core.config.SdkConfig;

public class PackageUtil {

    public static boolean isPackageInstalled(String pkgName) {
        // With skipInstalledCheck set, every package except one hardcoded name gets the configured
        // installedResult without querying the system.
        if (SdkConfig.skipInstalledCheck && !"com.jingdong.app.mall".equals(pkgName)) {
            return SdkConfig.installedResult;
        }
        PackageInfo packageInfo = null;
        try {
            Application context = AppContext.getApplication();
            if (context == null) {
                return false;
            }
            // An absent package makes getPackageInfo throw; the catch leaves packageInfo null, so
            // the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
        }
        return packageInfo != null;
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            Application application = AppContext.getApplication();
            if (application == null) {
                return "";
            }
            PackageInfo packageInfo = application.getPackageManager().
                    getPackageInfo(application.getPackageName(), 0);
            // Only NameNotFoundException is caught here; other exceptions reach the caller.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
