/*
 * Checks runtime permissions; below API 23 (M), permissions are granted at install time, so the
 * check always reports true.
 */
package app.location.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

	public static boolean hasPermission(Context context, String desiredPermission) {

		// Below API 23 this always returns true
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| context.checkSelfPermission(desiredPermission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * An empty permission list returns true.
	 */
	public static boolean hasAllPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (!hasPermission(context, permission)) return false;
		}
		return true;
	}
}
