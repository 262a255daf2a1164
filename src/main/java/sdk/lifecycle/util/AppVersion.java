/*
 * Reads the app's own version code and name from PackageManager, caches them in static fields,
 * saves them to AdPrefs, and later compares saved against current values. getVersionCode fills
 * both cache fields, and reportVersion relies on it before writing them out. hasVersionChanged
 * treats a missing first-use flag as a change and otherwise compares current code and name with
 * the stored ones.
 */
package sdk.lifecycle.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config2.AdPrefs;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

/** @noinspection ALL*/
public class AppVersion {

    /**
     * -1 marks an unfilled cache; a failed lookup stores -1 again, so the next call retries the
     * PackageManager query.
     */
    public static long cachedVersionCode = -1L;
    /**
     * Set only as a side effect of a successful lookup in getVersionCode, and stays empty until
     * then.
     */
    public static String versionName = "";

    public static long getVersionCode(Context context) {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // API 28 and up expose the full 64-bit version code, while older levels offer only the
            // int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cachedVersionCode = packageInfo.getLongVersionCode();
            } else {
                cachedVersionCode = packageInfo.versionCode;
            }
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            cachedVersionCode = -1;
        }

        return cachedVersionCode;
    }

    public static void reportVersion(Context context) {
        long videoAppVersion = AppVersion.getVersionCode(context);
        AdPrefs.putLong(StringDecoder2.decode(new byte[]{}, 117), "", videoAppVersion);
        // Holds the name from the getVersionCode call just made, or from an earlier one if the
        // code was already cached; it stays empty if every lookup failed.
        String videoAppVersionName = versionName;
        AdPrefs.putString(StringDecoder2.decode(new byte[]{}, 78), "", videoAppVersionName);
    }

    public static boolean hasVersionChanged(Context context) {
        boolean firstUse = AdPrefs.getBoolean(AdLogger.decode(new byte[]{}, 207), "");
        boolean firstUseVersion = firstUse && AdPrefs.getBoolean(AdLogger.decode(new byte[]{}, 180), "");
        // Either flag being false counts as changed, so a first run reports a new version before
        // any stored values are read.
        if (!firstUse || !firstUseVersion) {
            return true;
        }

        long currentVersionCode = AppVersion.getVersionCode(context);
        long savedVideoAppVersion = AdPrefs.getLong(StringDecoder2.decode(new byte[]{}, 12), "", -1);
        String savedVideoAppVersionName = AdPrefs.getString(StringDecoder2.decode(new byte[]{}, 78), "", "");

        // Example: saved code 5 and current code 6 gives true; equal codes with differing names
        // also give true, and only a match on both gives false.
        return currentVersionCode != savedVideoAppVersion || !versionName.equals(savedVideoAppVersionName);
    }
}
