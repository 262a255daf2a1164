/*
 * Gates Android debug and error logging behind a static enabled flag, which starts false until
 * setEnabled(true). Messages go under a fixed tag, optionally suffixed with a colon and a caller
 * flag, and a null message prints as the text null.
 */
package app.location.util;

import android.util.Log;

public class LogUtil {
    public static boolean enabled;
    private static final String TAG = "JadLog";

    public static void logDebug(String msg) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, msg == null ? "null" : msg);
    }

    public static void logError(String msg) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, msg == null ? "null" : msg);
    }

    public static void logDebugTagged(String flag, String msg) {
        if (!enabled) {
            return;
        }
        // For example, flag IOUtil gives the tag JadLog:IOUtil.
        Log.d(TAG + ":" + flag, msg == null ? "null" : msg);
    }

    public static void logErrorTagged(String flag, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(TAG + ":" + flag, msg == null ? "null" : msg);
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

}
