package lib.sdk.component.base.utils;

import android.content.Context;

/** Stand-in for an ad service's resource lookup (not part of this program): a drawable's id by name, 0 if none. */
public class ResourceHelper {

    public static int getResource(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
