/*
 * Starts another installed app through its launcher intent.
 */
package app.util.launch;

import android.content.Context;
import android.content.Intent;

import app.launch.LogUtils;

import app.strings.StringDecoder2;

public final class AppLauncher {

    /**
     * Returns true only when a launch intent was found and startActivity returned without
     * throwing. A missing package or any exception gives false, and exceptions are logged with
     * their trace through LogUtils.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent targetIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (targetIntent != null) {
                context.startActivity(targetIntent);
                return true;
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace(StringDecoder2.decode(new byte[] {}, 161),
                    StringDecoder2.decode(new byte[] {}, 125), e);
        }
        return false;
    }
}
