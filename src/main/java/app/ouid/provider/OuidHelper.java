/*
 * Static entry points that get the IdentifierManager singleton, creating it on first use, and
 * delegate to it.
 */
package app.ouid.provider;

import android.content.Context;

public class OuidHelper {
    public static boolean isSupported(Context ctx) {
        return IdentifierManager.getInstance(ctx).isSupported();
    }

    public static String getOuid(Context ctx) {
        return IdentifierManager.getInstance(ctx).getOuid();
    }
}
