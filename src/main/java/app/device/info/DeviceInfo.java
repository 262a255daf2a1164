/*
 * Builds three JSON snapshots: system and network identifiers, screen and build details, and a
 * package's version details. Each value comes from a FileUtil, NetworkUtils, UuidUtils, SdkContext
 * or app.util.DeviceInfo getter and is stored under a key produced at run time by StringDecoder or
 * StringDecoder2. The result of app.util.DeviceInfo.isPropertyFlagged() decides which fields
 * getSystemInfo and getDeviceInfo add. Every builder catches any exception, logs it and returns
 * the object filled so far, so callers may receive a partial object instead of an exception.
 * getAppInfo is getPackageInfo applied to the caller's own package, and no state is shared between
 * calls.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.util.Logger;
import app.util.SdkContext;
import app.util.UuidUtils;
import app.device.net.NetworkUtils;
import app.device.util.FileUtil;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Entries are put one after another, so a throw keeps only the earlier ones; for example, if
     * the network type getter throws, the returned object holds just the first four entries.
     */
    public static JSONObject getSystemInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, 245), FileUtil.getLanguage());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 250), FileUtil.getSerial());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 244), FileUtil.getCountry());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 109), FileUtil.getBuildTags());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 179), NetworkUtils.getNetworkType(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, 213), NetworkUtils.getOperator(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, 57), NetworkUtils.getMacAddress(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, 150), UuidUtils.generateUuid());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 160), SdkContext.isTrackingEnabled());
            // The two branches report different identifier sets depending on the region flag
            if (app.util.DeviceInfo.isPropertyFlagged()) {
                // With the flag set, this branch adds only two entries, the advertising ID and the
                // content flag, while the else branch adds eight entries instead.
                jsonObject.put(StringDecoder.decode(new byte[]{}, 36), AdvertisingIdHelper.getInstance().getAdvertisingId());
                jsonObject.put(StringDecoder.decode(new byte[]{}, 121), app.util.DeviceInfo.hasContentFlag(context));
            } else {
                jsonObject.put(StringDecoder.decode(new byte[]{}, 240), FileUtil.getDeviceId(context));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 175), FileUtil.getSubscriberId(context));
                jsonObject.put(StringDecoder.decode(new byte[]{}, 46), app.util.DeviceInfo.getSystemTag(context));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 199), FileUtil.getAndroidId(context));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 128), NetworkUtils.getIpAddress());
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 68), app.util.DeviceInfo.getAppTag(context));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 164), app.util.DeviceInfo.getPackageTag(context));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 23), app.util.DeviceInfo.getContentTag(context));
            }
            // The time zone is put after the branch, so it appears in either case unless an
            // earlier put threw.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 197), FileUtil.getTimeZone());
            return jsonObject;
        } catch (Exception exception) {
            // The partial object is returned after logging, so the return value alone does not
            // show whether collection failed.
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 97), exception);
            return jsonObject;
        }
    }

    /**
     * Returns null, not an empty object, when the context is null or the package name is null or
     * empty; otherwise the object holds up to three entries: the SDK version, the given name and
     * that package's version.
     */
    public static JSONObject getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, 2), FileUtil.getSdkVersion());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 241), packageName);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 243), FileUtil.getAppVersion(context, packageName));
            return jsonObject;
        } catch (Exception exception) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 153), exception);
            return jsonObject;
        }
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 165), FileUtil.getScreenWidth(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, 206), FileUtil.getScreenHeight(context));
            // The cast truncates toward zero, so a density of 2.75 is stored as 2.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 212), (int) FileUtil.getScreenDensity(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, 180), Build.MODEL);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 103), Build.DEVICE);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 225), FileUtil.getDisplayInfo(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 62), FileUtil.getOsVersion());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 46), FileUtil.getAndroidVersion());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 130), app.util.DeviceInfo.getBuildTag());
            // Lowercasing with Locale.US keeps the result independent of the device's default
            // locale, whose casing rules can differ, as with Turkish dotted and dotless i.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 184), Build.MANUFACTURER.toLowerCase(Locale.US));
            // The flag is stored here and queried again just below; the two calls are separate, so
            // the stored value and the ROM fields agree only if it returns the same result both
            // times.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 187), app.util.DeviceInfo.isPropertyFlagged());
            // This value is a fixed decoded string, not a reading from the device.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 63));
            if (app.util.DeviceInfo.isPropertyFlagged()) {
                // ROM version and build are added only when the flag is set.
                jsonObject.put(StringDecoder.decode(new byte[]{}, 173), FileUtil.getRomVersion());
                jsonObject.put(StringDecoder.decode(new byte[]{}, 171), FileUtil.getRomBuild());
            }
            return jsonObject;
        } catch (Exception exception) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 22), exception);
            return jsonObject;
        }
    }

    /**
     * Delegation inherits getPackageInfo's null return, which also covers an empty package name.
     */
    public static JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return DeviceInfo.getPackageInfo(context, context.getPackageName());
    }
}
