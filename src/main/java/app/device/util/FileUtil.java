package app.device.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * The device values that the ad request's device and system blocks read. The values that
 * device.info.FileUtil already gives are taken from there (under the names the callers use);
 * the rest are read here from Build, the time zone and the telephony service.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public final class FileUtil {

    public static String getLanguage() {
        return device.info.FileUtil.getLanguage();
    }

    public static String getCountry() {
        return device.info.FileUtil.getCountryCode();
    }

    public static String getDeviceId(Context context) {
        return device.info.FileUtil.getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        return device.info.FileUtil.getAndroidId(context);
    }

    public static int getScreenWidth(Context context) {
        return device.info.FileUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return device.info.FileUtil.getScreenHeight(context);
    }

    public static float getScreenDensity(Context context) {
        return device.info.FileUtil.getDensity(context);
    }

    public static String getAppVersion(Context context, String packageName) {
        return device.info.FileUtil.getVersionName(context, packageName);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return device.info.FileUtil.getBuildIncremental();
    }

    /** The serial number; "" where the app may not read it. */
    public static String getSerial() {
        try {
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBuildTags() {
        return Build.TAGS;
    }

    /** The SIM's subscriber id; "" without the phone-state permission or a SIM. */
    public static String getSubscriberId(Context context) {
        try {
            if (context == null || !device.info.FileUtil.hasRequiredPermission(context)) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDisplayInfo(Context context) {
        return Build.DISPLAY;
    }

    public static String getRomBuild() {
        return Build.ID;
    }
}
