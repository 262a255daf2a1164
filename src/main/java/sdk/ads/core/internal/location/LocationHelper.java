/*
 * Refreshes the device location at most once per configured interval and keeps the result in
 * shared storage. tryRequestLocation checks the settings switch, the in-flight flag, the SDK
 * config, the interval and the stored last request time. requestLocation then saves the last known
 * location, registers locationListener on the best enabled provider and schedules periodicTask on
 * the main thread. Ten seconds later that task unregisters the listener and clears requesting, so
 * each successful request listens only briefly; fixes that arrive in that window are saved through
 * app.location.util.LocationHelper.saveLocation. One instance is shared through InstanceHolder.
 */
package sdk.ads.core.internal.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import jad.sdk.core.LocationProvider;
import sdk.ads.core.internal.ad.SdkSettings;
import datastore.prefs.CacheStore;
import jad.sdk.core.base.AdConfigBase;
import app.config3.ConfigLoader;
import app.location.util.DeviceInfo;
import app.location.util.MainThread;
import app.location.util.PermissionUtil;

public class LocationHelper {
    /**
     * Obtained lazily on the first requestLocation and then reused, including by
     * removeLocationUpdates, which does nothing while it is null.
     */
    public LocationManager locationManager;
    /**
     * True from a successful registration until periodicTask clears it; while it is set,
     * tryRequestLocation returns at once.
     */
    public volatile boolean requesting = false;

    public LocationHelper() {
    }

    /**
     * static holder for singleton
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, so JVM class initialization makes the
         * single instance lazy and thread-safe.
         */
        public static final LocationHelper INSTANCE = new LocationHelper();
        public static LocationHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * public single access
     */
    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public void tryRequestLocation(Context context) {
        try {
            if (SdkSettings.disableLocation) return;

            if (requesting) return;

            AdConfigBase httpConfig = LocationProvider.getSdkConfig();
            // Continues only when there is no SDK config or when the config is in debug mode.
            if (!(httpConfig == null || httpConfig.isDebugMode())) return;

            long refreshInterval = ConfigLoader.getRefreshInterval();
            // An interval under 1800000 ms, which is thirty minutes, stops every request.
            if(refreshInterval < 1800000L) return;

            long last = getLastRequestTime();
            // With no stored time the last value is -1, so the gap is huge and the request goes
            // ahead. With a one-hour interval and a request twenty minutes ago, 1200000 <=
            // 3600000, so nothing happens.
            if (Math.abs(System.currentTimeMillis() - last) <= refreshInterval) {
                return;
            }

            // The stored time is updated only when registration succeeded, so a refused or failed
            // attempt can be retried on the next call.
            requesting = requestLocation(context.getApplicationContext());
            if (requesting) {
                saveLastRequestTime(System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for fine accuracy with no speed, cost, bearing or altitude needs; requestLocation
     * passes it to getBestProvider with enabledOnly set to true.
     */
    public static Criteria buildCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要速度信息
        criteria.setSpeedRequired(false);
        // 设置是否允许付费服务
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        return criteria;
    }

    // 超时后停止位置更新并允许再次请求
    public final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            stopUpdatesFor(LocationHelper.this);
            setRequesting(LocationHelper.this, false);
        }
    };

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            app.location.util.LocationHelper.saveLocation(latitude, longitude);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    public static void stopUpdatesFor(LocationHelper helper) {
        helper.removeLocationUpdates();
    }

    public static boolean setRequesting(LocationHelper helper, boolean value) {
        helper.requesting = value;
        return value;
    }

    public long getLastRequestTime() {
        Object lastRequest = CacheStore.getInstance().getSuffixedValue("loc_last_req", long.class);
        if (lastRequest != null && lastRequest instanceof Long) {
            return (Long) lastRequest;
        }
        return -1L;
    }

    public void saveLastRequestTime(long time) {
        CacheStore.getInstance().put("loc_last_req", time);
    }

    @SuppressLint("MissingPermission")
    public final boolean requestLocation(Context context) {
        try {
            // Either fine or coarse permission is enough to continue.
            if (!PermissionUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                    && !PermissionUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                return false;
            }

            // try use last.
            double[] latlng = DeviceInfo.queryLocation(context);
            // The first two entries are saved as latitude and longitude before any provider check,
            // so a known location is stored even if registration later fails.
            app.location.util.LocationHelper.saveLocation(latlng[0], latlng[1]);

            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            if (locationManager == null) return false;

            if (!isAnyProviderEnabled(locationManager)) return false;

            String provider = locationManager.getBestProvider(buildCriteria(), true);
            if (provider == null) {
                return false;
            }
            //配置位置监听器。
            locationManager.requestLocationUpdates(provider, 1000 * 60 * 60 * 2, 0, locationListener);
            // The update interval of 7200000 ms (two hours) with zero distance is cut short by
            // this 10-second timeout, after which the listener is removed.
            scheduleTimeout();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void scheduleTimeout() {
        runOnMainThreadDelayed();
    }

    private void runOnMainThreadDelayed() {
        MainThread.runOnMainThreadDelayed(periodicTask, 10000L);
    }

    @SuppressLint("MissingPermission")
    public final void removeLocationUpdates() {
        try {
            if (locationManager == null) return;

            //删除位置更新器。
            locationManager.removeUpdates(locationListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isAnyProviderEnabled(LocationManager locationManager) {
        boolean flag;
        boolean flag1;
        // Uses the string names of the network and GPS providers; both are queried before the
        // results are combined.
        flag = locationManager.isProviderEnabled("network");
        flag1 = locationManager.isProviderEnabled("gps");
        return flag || flag1;
    }

}
