package app.location.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import jad.sdk.core.GeoPoint;
import jad.sdk.core.LocationProvider;
import jad.sdk.core.base.AdConfigBase;
import datastore.prefs.CacheStore;
import app.config3.ConfigLoader;
import jad.sdk.core.record.LocationRecord;
import jad.sdk.core.config.SdkConfig;
import app.util.Md5Util;

public class LocationHelper {

    public static final GeoPoint DEFAULT_LOCATION = new GeoPoint(0, 0);
    /**
     * 读取IMEI
     */
    public static final LazyValue<String> deviceId = new LazyValue<String>(
            new Loader<String>() {

                // 是否允许采集 device id，为false时由广告配置中的值生成
                public boolean locationEnabled = true;

                @Override
                public boolean shouldLoad(LazyValue<String> cache) {
                    AdConfigBase sdkConfig = LocationProvider.getSdkConfig();
                    if (sdkConfig != null) {
                        //判断广告设置里是否允许采集
                        locationEnabled = sdkConfig.isCacheEnabled();
                        if (!locationEnabled) {
                            return true;
                        }
                    }
                    //Android10以上 不支持读取device id
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return false;
                    }
                    // 检测权限
                    if (!PermissionUtil.hasPermission(AppContext.getContext(), android.Manifest.permission.READ_PHONE_STATE)) {
                        return false;
                    }
                    // 检测是否有缓存
                    return TextUtils.isEmpty(cache.getCached());
                }

                @Override
                public String load() {
                    if(!locationEnabled){
                        //由广告配置中的值生成device id
                        AdConfigBase sdkConfig = LocationProvider.getSdkConfig();
                        return DeviceInfo.getDeviceIdFor(sdkConfig != null ? sdkConfig.getDeviceIdSeed() : "");
                    }
                    // imei
                    String imei = ImeiUtil.getImei();

                    if (!PermissionUtil.hasPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                        return imei;
                    }

                    //判断是否已从系统读取过
                    if (TextUtils.isEmpty(ImeiUtil.getCallImei())) {
                        imei = DeviceInfo.queryDeviceId(AppContext.getContext());
                        ImeiUtil.saveImei(imei);

                        // 存储标识，用于表示已经读取过
                        ImeiUtil.saveCallImeiFlag();
                    }
                    return imei;
                }
            }, "");

    /**
     * 地址信息
     */
    public static final LazyValue<String> address = new LazyValue<>(
            new Loader<String>() {

                @Override
                public boolean shouldLoad(LazyValue<String> cache) {
                    return true;
                }

                @Override
                public String load() {
                    if (SdkConfig.mockLocationEnabled) {
                        return SdkConfig.mockAddress;
                    }
                    //不允许采集时，使用广告配置中的地址
                    AdConfigBase sdkConfig = LocationProvider.getSdkConfig();
                    if (sdkConfig != null && !sdkConfig.isAddressEnabled()) {
                        return sdkConfig.getCustomAddress();
                    }

                    return DeviceInfo.getDefaultAddress();
                }
            }, "");
    /**
     * 地理位置，double[lat, lon]
     */
    public static final LazyValue<double[]> location = new LazyValue<double[]>(
            new Loader<double[]>() {

                @Override
                public boolean shouldLoad(LazyValue<double[]> cache) {
                    return true;
                }

                @Override
                public double[] load() {
                    if (SdkConfig.mockLocationEnabled) {
                        return new double[] { 0d, 0d };
                    }

                    //直接填写地理信息
                    AdConfigBase sdkConfig = LocationProvider.getSdkConfig();
                    if (sdkConfig != null && !sdkConfig.isDebugMode()) {
                        double[] lastLoc = null;
                        GeoPoint loc = sdkConfig.getSdkConfig();
                        if (loc != null) {
                            lastLoc = loc.toArray();
                            LogUtil.logDebug(" ✅ 地理位置获取正常");
                        }else {
                            lastLoc = new double[] { 0, 0 };
                            LogUtil.logDebug(" ⚠️ 地理位置获取不正常");
                        }
                        return lastLoc;
                    }
                    long intervalLocation = ConfigLoader.getRefreshInterval();
                    if(intervalLocation < 30 * 60 * 1000) {
                        return getLastPoint().toArray();
                    }

                    long lastRequestTime = LocationRecord.getInstance().getLastRequestTime();
                    boolean isMoreThanIntervalLocationTime = Math.abs(System.currentTimeMillis() - lastRequestTime)
                            > intervalLocation;

                    //距上次获取地理信息的时间未超过配置的时间间隔，就直接返回上次获取成功的地理坐标
                    if(!isMoreThanIntervalLocationTime) {
                        return getLastPoint().toArray();
                    }

                    double[] lastLoc = null;
                    if (!PermissionUtil.hasPermission(AppContext.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionUtil.hasPermission(AppContext.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        lastLoc = getLastPoint().toArray();
                        return lastLoc;
                    }

                    lastLoc = DeviceInfo.queryLocation(AppContext.getContext());

                    LocationRecord.getInstance().saveLastRequestTime(System.currentTimeMillis());
                    if (Double.compare(lastLoc[0], 0) != 0 && Double.compare(lastLoc[1], 0) != 0) {
                        LogUtil.logDebug(" ✅ SDK 地理位置获取正常");
                        //保存默认的
                        saveLocation(lastLoc[0], lastLoc[1]);
                    }else {
                        LogUtil.logDebug(" ✅ SDK 地理位置获取失败");
                        //未获取到时使用上次获取成功的地理坐标
                        lastLoc = getLastPoint().toArray();
                    }
                    return lastLoc;
                }
            }, new double[2]
    );

    public interface Loader<T> {

        boolean shouldLoad(LazyValue<T> cache);

        T load();
    }

    public static class LazyValue<T> {

        public Loader<T> loader;
        public T value;

        public LazyValue(Loader<T> loader, T value) {
            this.loader = loader;
            this.value = value;
        }

        public T get() {
            if (loader.shouldLoad(this)) {
                System.currentTimeMillis();
                value = loader.load();
            }
            return value;
        }

        public T getCached() {
            return value;
        }
    }

    public static GeoPoint getLastPoint() {
        return DEFAULT_LOCATION;
    }

    /**
     * 获取采集到的地址
     */
    public static synchronized String getAddress() {
        if (SdkConfig.mockLocationEnabled) {
            return SdkConfig.mockAddress;
        }

        return address.get();
    }

    /**
     * md5 of the device id
     */
    public static String getMd5DeviceId() {
        return Md5Util.md5(getDeviceId());
    }

    /**
     * 获取device id
     */
    public static String getDeviceId() {
        //--获取device_id
        return deviceId.get();
    }

    /**
     * 获取该设备地理位置
     */
    public static synchronized double[] getLocation() {
        return location.get();
    }

    public static void saveLocation(double latitude, double longitude) {
        if (Double.compare(latitude, 0d) != 0 && Double.compare(longitude, 0d) != 0) {
            GeoPoint loc = DEFAULT_LOCATION;
            synchronized (loc) {
                loc.setLat(latitude);
                loc.setLon(longitude);
            }
            CacheStore.getInstance().put("last_loc", latitude+","+longitude);
        }
    }

    public static void restoreLocation() {
        String loc = CacheStore.getInstance().getSuffixedValue("last_loc", String.class);
        if(!TextUtils.isEmpty(loc)) {
            if(loc.indexOf(",") > 0) {
                //重新保存一遍
                CacheStore.getInstance().put("last_loc", loc);
            }else {
                //清除一遍
                loc = CacheStore.getInstance().remove("last_loc");
            }
            if(!TextUtils.isEmpty(loc) && loc.indexOf(",") > 0) {
                String[] strs = loc.split(",");
                if(strs != null && strs.length > 1) {
                    GeoPoint point = DEFAULT_LOCATION;
                    point.setLat(Double.valueOf(strs[0]));
                    point.setLon(Double.valueOf(strs[1]));
                }
            }
        }
    }
}
