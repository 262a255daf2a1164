package market.sdk.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageStatus {
    private static final String LOG_TAG = "PkgUtils";

    /**
     * Returns false if the target package is disabled or its state
     * cannot be read, else true.
     *
     * @param packageName target package
     * @return false if is disabled
     */
    public static boolean isPackageEnabled(String packageName) {
        boolean enabled = false;

        try {
            PackageManager pm = AppContext.getPackageManager();
            int state = pm.getApplicationEnabledSetting(packageName);
            Logger.debug(LOG_TAG, "state: " + state);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                ApplicationInfo inf = pm.getApplicationInfo(packageName, 0);
                enabled = inf.enabled;
            } else {
                enabled = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            }
        } catch (IllegalArgumentException e) {
            enabled = false;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.toString(), e);
            enabled = false;
        }

        return enabled;
    }
}
