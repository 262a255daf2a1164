package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import app.ads.core.manager.AdManager;
import app.channel.ChannelInfo;
import app.location.util.RootChecker;
import app.util.DebugFlags;
import app.util.SdkContext;
import app.util.UuidUtils;
import com.xiaomi.gamecenter.channel.comment.ChannelComment;
import com.xiaomi.gamecenter.channel.comment.util.HexUtils;
import device.info.FileUtil;
import device.info.IdProvider;
import device.info.ReflectInvoker;

/**
 * Device and app facts that the splash screen, the ad SDK's start and the analytics reports read,
 * from the application that AdManager holds; the id and the stored flag need the SDK's context
 * (SdkContext.init).
 */
public final class DeviceInfo {

    private static Context context() {
        return AdManager.obtain().getApplication();
    }

    public static String getClientId() {
        return FileUtil.getDeviceId(context());
    }

    public static String getClientVersion() {
        return FileUtil.getAppVersionName(context());
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getChannel() {
        return ChannelInfo.getShared().getChannel(context());
    }

    public static String getLocale() {
        return FileUtil.getLocale();
    }

    // A system property, or the default when it is not set or cannot be read
    public static String getProperty(String key, String defaultValue) {
        return ReflectInvoker.invokeStatic(key, defaultValue);
    }

    // The name of the Wi-Fi network in use, "" when there is none or it may not be read
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // The battery level in percent while it charges or is full, else -1
    public static int getBatteryLevelIfCharging() {
        Intent battery = batteryStatus();
        if (battery == null) {
            return -1;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
            return -1;
        }
        return batteryLevel(battery);
    }

    // The battery level in percent, -1 when unknown
    public static int getBatteryExtra() {
        Intent battery = batteryStatus();
        return battery == null ? -1 : batteryLevel(battery);
    }

    private static Intent batteryStatus() {
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int batteryLevel(Intent battery) {
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100 / scale;
    }

    /** The device id shown on the splash background: FileUtil's MD5 of the MAC address. */
    public static String getHashedId() {
        if (SdkContext.appContext == null) {
            return "";
        }
        String id = FileUtil.getDeviceId(SdkContext.appContext);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /** 1 while the stored debug flag is on, else 0. */
    public static int getStoredPolicy() {
        return SdkContext.appContext != null && DebugFlags.isEnabled() ? 1 : 0;
    }

    /** The device's risk mark for showing ads: 0 on a rooted device, else 1. */
    public static int getRiskFlag() {
        return RootChecker.checkRootStatus() == 1 ? 0 : 1;
    }

    // The ids that the pay chooser, the channel's pay and the request signature read, under the
    // names they call: the library's own ids (device.info), the id provider's, the SDK's.

    public static String getLibraryDeviceId() {
        return getHashedId();
    }

    public static String getLibraryAndroidId() {
        return FileUtil.getAndroidId(context());
    }

    public static String getSecondaryDeviceId() {
        return IdProvider.getSecondaryId(context());
    }

    public static String getDeviceImei() {
        return FileUtil.getImei(context());
    }

    /** The device id kept in the SDK's prefs (made from the MAC address); "" before SdkContext.init. */
    public static String getStoredDeviceIdFallback() {
        return getHashedId();
    }

    public static String getRandomUuid() {
        return UuidUtils.generateUuid();
    }

    /** The id that the SDK made at its start (SdkContext.init); null before. */
    public static String getPseudoId() {
        return SdkContext.getDeviceId();
    }

    /** Hex text as bytes, as the channel comment reads it; null for an odd length. */
    public static byte[] hexToBytes(String hex) {
        return ChannelComment.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtils.toHexString(bytes);
    }
}
