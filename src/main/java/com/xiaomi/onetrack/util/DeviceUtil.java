package com.xiaomi.onetrack.util;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.security.DigestUtil;

/**
 * Device ids and facts for the event header and the config request.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The hashed Android id. */
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : DigestUtil.hash(androidId);
    }

    /** The UI mode type (normal, television, car, watch ...). */
    public static int getDeviceType() {
        Context context = AppContext.getContext();
        UiModeManager manager = context == null ? null
                : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager == null ? 0 : manager.getCurrentModeType();
    }

    /** Empty where the app may not read it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLastGaid(Context context) {
        return PrefsStore.getLastGaid();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
