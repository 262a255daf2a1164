/*
 * Reads the device IMEI and keeps it, plus a call flag, in the shared CacheStore. getImeiForSlots
 * tries slot 0 and then slot 1, and each slot lookup first checks READ_PHONE_STATE. On API 26 and
 * up it calls TelephonyManager.getImei(slot); on API 21 to 25 it reads a system property through
 * reflection; if the result is still empty it calls getImei reflectively. Stored values are read
 * back with getSuffixedValue, and a null or empty result comes back as an empty string.
 */
package app.location.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import datastore.prefs.CacheStore;

public class ImeiUtil {

    /**
     * Incremented each time getSystemProperty reads the IMEI property and shown only in the debug
     * log; it is shared by all callers.
     */
    public static int reflectCallCount;

    public static String getImei() {
        CacheStore cacheStore = CacheStore.getInstance();
        String imei = cacheStore.getSuffixedValue("imei_sec", String.class);
        // A null or an empty stored value both come back as an empty string.
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return imei;
    }

    public static void saveImei(String imei) {
        CacheStore cacheStore = CacheStore.getInstance();
        cacheStore.put("imei_sec", imei);
    }

    public static void saveCallImeiFlag() {
        CacheStore cacheStore = CacheStore.getInstance();
        // Stores the literal string yes under call_imei, the key getCallImei reads.
        cacheStore.put("call_imei", "yes");
    }

    public static String getImeiForSlots(Context context) {
        String imei = "";
        try {
            // Slot 1 is tried only when slot 0 gives null or empty; any Throwable drops to the
            // return, which maps null to an empty string.
            imei = getImeiForSlot(context, 0);
            if (TextUtils.isEmpty(imei)) {
                imei = getImeiForSlot(context, 1);
            }
        } catch (Throwable e) {
        }
        return imei != null ? imei : "";
    }

    public static String getImeiForSlot(Context context, int slot) {
        String imei = "";
        try {
            // Without the permission this returns an empty string and skips every fallback,
            // including the reflective one.
            if (!PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                return "";
            }
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (tm != null) {
                    imei = tm.getImei(slot);
                    LogUtil.logDebug("getImei slot: " + slot + ", imei: " + imei);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The slot is not used here, so on API 21 to 25 both slots read the same property.
                imei = getSystemProperty("ril.gsm.imei");
                LogUtil.logDebug("getImei slot: " + slot + ", imei: " + imei);
            }
            // Also reached below API 21, where imei is still empty, and when tm is null.
            if (TextUtils.isEmpty(imei)) {
                imei = getImeiByReflect(context, slot);
                LogUtil.logDebug("getImei slot: " + slot + ", imei: " + imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getSystemProperty(String propName) {
        String property = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getter = clazz.getMethod("get", String.class, String.class);

            if ("ril.gsm.imei".equals(propName)) {
                LogUtil.logDebug("AdImeiLog getSystemPropertyByReflect num: " + reflectCallCount++);
            }
            // get is static, so the clazz receiver is ignored; the empty default is returned for
            // an unset property, and any exception leaves property empty.
            property = (String) getter.invoke(clazz, propName, "");
        } catch (Exception e) {
        }
        return property;
    }

    public static String getImeiByReflect(Context context, int slot) {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            // If getImei returns null, toString throws; the catch then leaves result as an empty
            // string.
            result = method.invoke(telephonyManager, slot).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCallImei() {
        CacheStore cacheStore = CacheStore.getInstance();
        String callImei = cacheStore.getSuffixedValue("call_imei", String.class);
        // A null or empty flag comes back as an empty string.
        if (TextUtils.isEmpty(callImei)) {
            return "";
        }
        return callImei;
    }

}
