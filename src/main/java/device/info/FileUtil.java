/*
 * Gathers device, screen, locale and package facts and carries out a few app actions such as
 * launching a package or opening an APK for install. Several results are memoized in volatile
 * static fields (screen extents, user agent, device id, IMEI), and the device id and IMEI are also
 * written to the SharedPrefs instance that getPrefs creates lazily. Identifier lookups layer their
 * sources: in-memory cache first, then the stored preference, then a platform query, with
 * getDeviceId building on getMacAddress and getInterfaceMacAddress, and getImei gated by
 * hasRequiredPermission. Version and install checks go through getPackageInfo, which turns any
 * lookup failure into null. Keys, service names, patterns and log text come from StringDecoder and
 * StringDecoder2 calls rather than literals.
 */
package device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import app.util.Logger;
import app.util.SdkContext;
import app.util.Md5Util;
import app.util.StringUtils;
import app.util.SharedPrefs;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class FileUtil {

    // Empty or null means the id has not been resolved yet; getDeviceId fills it from preferences
    // or from a hash of the MAC address.
    public static volatile String deviceIdCache;
    // Written once under the class lock in getPrefs; volatile so other threads see the finished
    // instance.
    public static volatile SharedPrefs prefsCache;
    // Raw IMEI memoized by getImei; empty or null triggers another lookup on the next call.
    public static volatile String imeiCache;
    // Zero marks the value as not yet measured, so getMinScreenSize measures again on each call
    // until it reads a non-zero size.
    public static volatile int minScreenSize;
    public static volatile int maxScreenSize;
    // Empty until getUserAgent succeeds; a failed attempt leaves it empty, so the next call tries
    // again.
    public static String userAgent = "";

    // Rounds to the nearest pixel by adding 0.5 before truncating: 16 dp at density 2.75 gives
    // 44.0 + 0.5 = 44.5, which truncates to 44.
    public static int dpToPx(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (paramFloat * f + 0.5F);
    }

    // Any failure, such as an unknown package name, comes back as null, and the version and
    // install helpers below rely on that.
    public static PackageInfo getPackageInfo(Context paramContext, String paramString, int paramInt) {
        try {
            return paramContext.getPackageManager().getPackageInfo(paramString, paramInt);
        } catch (Exception e) {
            return null;
        }
    }

    // Returns false both when the package has no launch intent and when starting the activity
    // throws; the exception is logged before returning.
    public static boolean launchApp(Context paramContext, String paramString) {
        boolean bool;
        try {
            Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage(paramString);
            if (localIntent == null) {
                return false;
            }
            paramContext.startActivity(localIntent);
            bool = true;
        } catch (Exception localException) {
            String str = StringDecoder2.decode(new byte[]{}, 145);
            Logger.errorWithThrowable(str, StringDecoder.decode(new byte[]{}, 39), localException);
            return false;
        }
        return bool;
    }


    // Same rounding as dpToPx in reverse: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, which
    // truncates to 33.
    public static int pxToDp(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (paramFloat / f + 0.5F);
    }

    // Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
    // the second check inside the lock stops two threads that both saw null from each creating
    // one.
    public static SharedPrefs getPrefs() {
        if (prefsCache == null) {
            synchronized (FileUtil.class) {
                if (prefsCache == null) {
                    prefsCache = new SharedPrefs(StringDecoder.decode(new byte[]{}, 153));
                }
            }
        }
        return prefsCache;
    }

    // Logs two debug messages, then picks between two decoded results: the first one only when
    // both reflective lookups return null, the second when either returns a value.
    public static String getSdkStatus() {
        Object[] statusArgs = new Object[0];
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 78), statusArgs);

        Object[] propertyArgs = new Object[0];
        Logger.debugAll(StringDecoder2.decode(new byte[]{}, 194), propertyArgs);

        if (ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 225), null) == null && ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 249), null) == null) {
            return StringDecoder2.decode(new byte[]{}, 116);
        }
        return StringDecoder2.decode(new byte[]{}, 175);
    }

    // On API 19 and later the real display metrics are read, which include areas such as system
    // bars; older versions fall back to the resource metrics. Taking the minimum of width and
    // height makes the result independent of orientation.
    public static int getMinScreenSize(Context paramContext) {
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) paramContext.getSystemService(StringDecoder2.decode(new byte[]{}, 191));
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                minScreenSize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                minScreenSize = Math.min(paramContext.getResources().getDisplayMetrics().widthPixels, paramContext.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }

    // Mirrors getMinScreenSize but keeps the larger side, so a 1080 by 2340 display yields 2340 in
    // either orientation.
    public static int getMaxScreenSize(Context paramContext) {
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) paramContext.getSystemService(StringDecoder2.decode(new byte[]{}, 148));
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                maxScreenSize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                maxScreenSize = Math.max(paramContext.getResources().getDisplayMetrics().widthPixels, paramContext.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }

    // Prefers the application context when one is available; otherwise hands back the argument
    // unchanged, including null.
    public static Context getAppContext(Context paramContext) {
        Context appContext;
        if ((paramContext != null) && (paramContext.getApplicationContext() != null)) {
            appContext = paramContext.getApplicationContext();
        } else {
            appContext = paramContext;
        }
        return appContext;
    }

    // A failure while reading the package name is turned into null rather than passed on.
    public static String getPackageName(Context paramContext) {
        String packageName;
        try {
            packageName = paramContext.getPackageName();
        } catch (Exception e) {
            packageName = null;
        }

        return packageName;
    }

    // Reads the current resource metrics each time, so the value follows orientation, unlike the
    // cached getMinScreenSize and getMaxScreenSize.
    public static int getScreenWidth(Context paramContext) {
        return paramContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context paramContext) {
        return paramContext.getResources().getDisplayMetrics().heightPixels;
    }

    // Returns -1 when the metrics cannot be read, so callers must check for a negative density
    // before dividing by it.
    public static float getDensity(Context paramContext) {
        try {
            return paramContext.getResources().getDisplayMetrics().density;
        } catch (Exception localException) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 60), localException);
            return -1.0F;
        }
    }

    public static String getOsVersion(Context paramContext) {
        return Build.VERSION.RELEASE;
    }

    // Substitutes a decoded fallback when the incremental build string is null or empty.
    public static String getBuildIncremental() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL)
                ? StringDecoder.decode(new byte[]{}, 221) : Build.VERSION.INCREMENTAL;
    }

    // A non-empty reflective result wins; otherwise the default locale's language code is used.
    public static String getLanguage() {
        String str = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 71), "");
        if (TextUtils.isEmpty(str)) {
            str = Locale.getDefault().getLanguage();
        }

        return str;
    }

    // Locale.toString combines language and country, for example en_US; the empty string remains
    // when no default locale is found.
    public static String getLocale() {
        String str = "";
        if (Locale.getDefault() != null) {
            str = Locale.getDefault().toString();
        }

        return str;
    }

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        // WebView creation needs a Looper on the calling thread.
        if (Looper.myLooper() == null) {
            // Looper.prepare attaches a Looper to the calling thread for the rest of its life;
            // calling it again on the same thread would throw, hence the check above.
            Looper.prepare();
        }
        try {
            // API 17 and later can read the default agent without building a WebView; older
            // versions construct one just to read its settings. Any exception is swallowed,
            // leaving the previous (empty) value in place.
            userAgent = Build.VERSION.SDK_INT >= 17 ? WebSettings.getDefaultUserAgent(SdkContext.getContext())
                    : new WebView(SdkContext.getContext()).getSettings().getUserAgentString();
        } catch (Exception e) {
        }
        return userAgent;
    }

    // Below API 23 the address comes from the Wi-Fi connection info; from API 23 on it is read
    // from a network interface by getInterfaceMacAddress. Any exception yields null.
    public static String getMacAddress(Context paramContext) {
        String str;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) paramContext.getSystemService(StringDecoder2.decode(new byte[]{}, 133));
                str = wifiManager.getConnectionInfo().getMacAddress();
            } else {
                str = getInterfaceMacAddress();
            }
        } catch (Exception e) {
            str = null;
        }

        return str;
    }


    // The setting value is hashed with Md5Util before returning; a failure anywhere gives the
    // empty string rather than null.
    public static String getAndroidId(Context paramContext) {
        try {
            String androidId = Settings.Secure.getString(paramContext.getContentResolver(), StringDecoder.decode(new byte[]{}, 194));
            return Md5Util.md5(androidId);
        } catch (Exception e) {
            return "";
        }
    }

    // Masks the night-mode bits of uiMode (0x30) and compares them with 0x20: uiMode 0x21 masks to
    // 0x20 and reports dark, while 0x11 masks to 0x10 and does not. A null context reports false.
    public static boolean isDarkMode(Context paramContext) {
        boolean bool = false;
        if (paramContext == null) {
            bool = false;
        } else {
            if ((paramContext.getApplicationContext().getResources().getConfiguration().uiMode & 0x30) == 32) {
                bool = true;
            }
        }
        return bool;
    }

    // Resolution order: the volatile cache, then the stored preference, then an MD5 of the MAC
    // address, which is then stored. If no MAC is available the cache stays empty and the whole
    // lookup repeats on the next call; the id is logged in every case.
    public static String getDeviceId(Context paramContext) {
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = getPrefs().getString(StringDecoder2.decode(new byte[]{}, 9), null);
            if (TextUtils.isEmpty(deviceIdCache)) {
                String str = getMacAddress(paramContext);
                if (!TextUtils.isEmpty(str)) {
                    deviceIdCache = Md5Util.md5(str);
                    SharedPrefs sharedPrefs = getPrefs();
                    sharedPrefs.putString(StringDecoder.decode(new byte[]{}, 38), deviceIdCache);
                }
            }
        }
        String message = StringDecoder.decode(new byte[]{}, 62) + deviceIdCache;
        Logger.info(StringDecoder.decode(new byte[]{}, 183), message);
        return deviceIdCache;
    }

    // Unlike the B, C and D variants, this passes a decoded string rather than an empty string as
    // the second argument.
    public static String getSdkStringA() {
        return ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 116));
    }

    public static String getSdkStringB() {
        return ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 59), "");
    }

    public static String getSdkStringC() {
        return ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 173), "");
    }

    public static String getSdkStringD() {
        return ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 25), "");
    }

    // Uses this app's own package name, so the result follows the same codes as
    // getVersionCodeByPackage.
    public static int getVersionCode(Context paramContext) {
        return getVersionCodeByPackage(paramContext, paramContext.getPackageName());
    }

    // Encodes the outcome in one int: -1 when the package info is missing, -2 when the application
    // is disabled, otherwise the real versionCode. Callers must treat negative values as status
    // codes, not versions.
    public static int getVersionCodeByPackage(Context paramContext, String paramString) {
        PackageInfo packageInfo = getPackageInfo(paramContext, paramString, 0);
        int versionCode;
        if (packageInfo == null) {
            versionCode = -1;
        } else if (!packageInfo.applicationInfo.enabled) {
            versionCode = -2;
        } else {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    // Null both when the package is not found and when it declares no version name.
    public static String getVersionName(Context paramContext, String paramString) {
        PackageInfo packageInfo = getPackageInfo(paramContext, paramString, 0);
        String versionName = null;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    public static String getAppVersionName(Context paramContext) {
        return getVersionName(paramContext, paramContext.getPackageName());
    }

    // True only when package info was found and it carries application info.
    public static boolean isPackageInstalled(Context paramContext, String paramString) {
        PackageInfo packageInfo = getPackageInfo(paramContext, paramString, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    // Hashes the IMEI so that callers receive a digest; null when getImei finds nothing.
    public static String getImeiMd5(Context paramContext) {
        String imei = getImei(paramContext);
        if (!TextUtils.isEmpty(imei)) {
            return Md5Util.md5(imei);
        }
        return null;
    }

    // Checks the memory cache, then the stored preference, then TelephonyManager. A null context
    // or a failed hasRequiredPermission check returns null without caching, and an empty device id
    // is not stored, so later calls retry.
    public static String getImei(Context paramContext) {
        if (TextUtils.isEmpty(imeiCache)) {
            SharedPrefs sharedPrefs = getPrefs();
            imeiCache = sharedPrefs.getString(StringDecoder.decode(new byte[]{}, 48), null);
            if (TextUtils.isEmpty(imeiCache)) {
                try {
                    if (paramContext == null || !hasRequiredPermission(paramContext)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) paramContext.getSystemService(StringDecoder.decode(new byte[]{}, 214));
                    if (telephonyManager != null) {
                        imeiCache = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(imeiCache)) {
                        sharedPrefs.putString(StringDecoder.decode(new byte[]{}, 139), imeiCache);
                    }
                } catch (Exception e) {
                }
            }
        }
        return imeiCache;
    }

    // A non-empty reflective value is returned immediately; if the reflection below throws, the
    // current (possibly empty) value is returned without reaching the locale fallback.
    public static String getCountryCode() {
        String str = ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 131), "");
        try {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            // On API 24+ a value is looked up by reflection before falling back to the default locale.
            if (Build.VERSION.SDK_INT >= 24) {
                // Reflective chain: a static no-argument method gives an instance, one method
                // reports a count, and when the count is a positive Integer the element at index 0
                // is fetched and asked for a value that is used only if it is a String.
                Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 65));
                Object instance = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 145)).invoke(null);
                Object count = instance.getClass().getMethod(StringDecoder.decode(new byte[]{}, 193)).invoke(instance);
                if (count instanceof Integer && ((Integer) count).intValue() > 0) {
                    Object element = instance.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 58), int.class).invoke(instance, 0);
                    Object result = element.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 97)).invoke(element);
                    if (result instanceof String) {
                        str = (String) result;
                    }
                }
            }
        } catch (Exception e) {
            return str;
        }
        try {
            // Last resort when both lookups left the value empty: the default locale's country
            // code.
            if (TextUtils.isEmpty(str)) {
                str = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
        }
        return str;
    }

    // Above API 28 this returns false without checking anything. On API 28 a reflective value
    // matching a decoded constant selects one permission to check; every other case checks a
    // second permission. Zero from checkPermission is PackageManager.PERMISSION_GRANTED.
    public static boolean hasRequiredPermission(Context paramContext) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 28) {
            return false;
        }
        if (sdkInt == 28) {
            String str = ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 165), null);
            if (StringDecoder2.decode(new byte[]{}, 212).equals(str)) {
                int myPid = android.os.Process.myPid();
                int myUid = android.os.Process.myUid();
                return paramContext.checkPermission(StringDecoder.decode(new byte[]{}, 228), myPid, myUid) == 0;
            }
        }
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        return paramContext.checkPermission(StringDecoder2.decode(new byte[]{}, 203), myPid, myUid) == 0;
    }

    // Scans interfaces for the one whose name equals a decoded string and formats its hardware
    // address byte by byte with a decoded pattern. It returns null when there are no interfaces,
    // no match, an empty address, or any exception.
    public static String getInterfaceMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            String interfaceName = StringDecoder2.decode(new byte[]{}, 202);
            // Interfaces with a matching name but no hardware address are skipped and the scan
            // continues.
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface == null || !TextUtils.equals(interfaceName, networkInterface.getName())) {
                    continue;
                }
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length > 0) {
                    StringBuilder localStringBuilder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        localStringBuilder.append(String.format(StringDecoder.decode(new byte[]{}, 126), Byte.valueOf(b)));
                    }
                    int length = localStringBuilder.length();
                    if (length > 0) {
                        // Drop the trailing separator.
                        localStringBuilder.deleteCharAt(length - 1);
                    }
                    return localStringBuilder.toString();
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    // On API 24 and later the file is shared through a FileProvider URI with authority package
    // name plus a decoded suffix, and the flags 0x10000001 combine FLAG_ACTIVITY_NEW_TASK with
    // FLAG_GRANT_READ_URI_PERMISSION so the installer can read it. Earlier versions use a plain
    // file URI with only FLAG_ACTIVITY_NEW_TASK (0x10000000).
    public static void installApk(Context paramContext, String paramString) {
        try {
            Logger.log(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 203));

            Intent localIntent = new Intent(StringDecoder.decode(new byte[]{}, 124));
            if (Build.VERSION.SDK_INT >= 24) {
                localIntent.setFlags(268435457);
                try {
                    Uri uri = FileProvider.getUriForFile(paramContext, new StringBuilder().append(paramContext.getPackageName()).append(StringDecoder.decode(new byte[]{}, 48)).toString(), new File(paramString));
                    localIntent.setDataAndType(uri, StringDecoder2.decode(new byte[]{}, 120));
                } catch (Exception localException) {
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 199), localException);
                    // Without a content URI the intent cannot be built, so the method logs the
                    // error and returns without starting any activity.
                    return;
                }
            } else {
                localIntent.setDataAndType(Uri.fromFile(new File(paramString)), StringDecoder.decode(new byte[]{}, 223));
                localIntent.setFlags(268435456);
            }

            paramContext.startActivity(localIntent);
        } catch (Exception localException) {
            Logger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 105), localException);
        }
    }

    // A null path returns false without touching the file system; otherwise the result is
    // File.delete's.
    public static boolean deleteFile(Context paramContext, String paramString) {
        return paramString != null && new File(paramString).delete();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Walks the running processes for one whose name equals the package name and whose pid is this
    // process's. A missing ActivityManager, an empty process list or no match all give false.
    public static boolean isMainProcess(Application paramApplication) {
        ActivityManager am = (ActivityManager) paramApplication.getSystemService(StringDecoder2.decode(new byte[]{}, 47));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && processes.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process == null) {
                    continue;
                }
                String processName = process.processName;
                // the main process carries the package's name; this process is it when the ids match
                if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, paramApplication.getPackageName())
                        && process.pid == android.os.Process.myPid()) {
                    return true;
                }
            }
        }
        return false;
    }
}
