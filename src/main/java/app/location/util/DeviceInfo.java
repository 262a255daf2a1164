package app.location.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/** Device values the jad client reads for its requests and events. */
public final class DeviceInfo {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAppId(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    /** A stable id made from the host's seed, when the device id may not be read. */
    public static String getDeviceIdFor(String seed) {
        if (TextUtils.isEmpty(seed)) {
            return "";
        }
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    public static String queryDeviceId(Context context) {
        return ImeiUtil.getImeiForSlots(context);
    }

    /** No source of a postal address is used; the address is empty unless the host gives one. */
    public static String getDefaultAddress() {
        return "";
    }

    /** The newest last-known fix of the enabled providers, {lat, lon}; {0, 0} when there is none. */
    @SuppressLint("MissingPermission")
    public static double[] queryLocation(Context context) {
        double[] result = new double[]{0d, 0d};
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                result[0] = best.getLatitude();
                result[1] = best.getLongitude();
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return result;
    }
}
