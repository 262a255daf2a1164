package app.analytics.data;

import android.content.Context;
import android.text.TextUtils;

import jad.sdk.core.http.AdNetworkClient;
import jad.sdk.core.http.DeviceIdCache;
import jad.sdk.core.http.HttpHeaders;
import jad.sdk.core.http.HttpResponse;
import jad.sdk.core.http.NetworkUtil;
import jad.sdk.core.http.RequestBody2;
import jad.sdk.core.http.RequestFactory;
import ads.sdk.lib.core.service.ServiceLocator;
import app.event.TaskExecutor.ThreadPoolManager;
import jad.sdk.core.LocationProvider;
import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.model.AnConfigurations;

import app.location.util.AppContext;
import app.location.util.DeviceInfo;
import app.location.util.HeaderFactory;
import app.location.util.JsonUtil;
import app.location.util.LocationHelper;
import app.location.util.LogUtil;
import app.location.util.MathUtil;
import app.location.util.OaidUtil;
import app.location.util.PackageUtil;
import app.location.util.RootChecker;

import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EventReporter implements AdNetworkClient.AdNetworkResponseListener {

    public ConcurrentLinkedQueue<Event> events;
    public ConcurrentLinkedQueue<Event> batch;
    public EventStorage storage;

    public AtomicInteger batchSize = new AtomicInteger(1);
    public AtomicBoolean uploading = new AtomicBoolean(false);

    public EventReporter() {}

    public static class SingletonHolder {
        public static final EventReporter instance = new EventReporter();

        public static EventReporter getInstance() {
            return instance;
        }
    }

    public static EventReporter obtainInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Create event builder with common data.
     *
     * @param data json data.
     * @return common event builder.
     */
    public static Event createEvent(JSONObject data) {
        Event builder = new Event(0, data);
        // time stamp
        builder.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // platform
        builder.setPlatform("android");
        // app key
        builder.setAppKey(SdkConfig.appKey);
        // app id
        builder.setAppId(DeviceInfo.getAppId(AppContext.getContext()));
        // os version
        builder.setOsVersion(DeviceInfo.getOsVersion());
        // device id
        builder.setDeviceId(LocationHelper.getMd5DeviceId());

        builder.setOaid(OaidUtil.getOaid());

        // network type
        int netType = SdkConfig.mockEnabled ? SdkConfig.mockInt : NetworkUtil.getNetworkType(AppContext.getContext());
        builder.setNetworkType(netType);

        // sdk version
        builder.setSdkVersion(20220516);

        // mall app install status
        builder.setJdInstalled(PackageUtil.isPackageInstalled("com.jingdong.app.mall") ? 1 : 0);

        // QQ install status
        builder.setQqInstalled(PackageUtil.isPackageInstalled("com.tencent.mobileqq") ? 1 : 0);

        // WeChat install status
        builder.setWeChatInstalled(PackageUtil.isPackageInstalled("com.tencent.mm") ? 1 : 0);

        // taobao install status
        builder.setTaobaoInstalled(PackageUtil.isPackageInstalled("com.taobao.taobao") ? 1 : 0);

        // Tmall install status
        builder.setTmallInstalled(PackageUtil.isPackageInstalled("com.tmall.wireless") ? 1 : 0);

        // PDD install status
        int pddInstallStatus = SdkConfig.mockEnabled ? SdkConfig.mockInt : (PackageUtil.isPackageInstalled("com.xunmeng.pinduoduo") ? 1 : 0);
        builder.setPddInstalled(pddInstallStatus);

        // time zone
        String timeZone = SdkConfig.mockEnabled ? SdkConfig.mockTimeZone : TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        builder.setTimeZone(timeZone);

        // app name
        String appName = AppContext.getContext().getApplicationInfo().loadLabel(AppContext.getContext().getPackageManager()).toString();
        builder.setAppName(appName);

        // app version
        String appVersion = PackageUtil.getVersionName();
        builder.setAppVersion(appVersion);

        // location provider
        int locationProvider = LocationProvider.getProvider();
        builder.setLocationProvider(locationProvider);

        // root status
        int rootStatus = RootChecker.checkRootStatus();
        builder.setRootStatus(rootStatus);

        // geographical location
        JSONObject locationJson = new JSONObject();
        double[] locPair = LocationHelper.getLocation();
        JsonUtil.putSafely(locationJson, "lat", locPair[0]);
        JsonUtil.putSafely(locationJson, "lon", locPair[1]);
        GeoLocation geoLocation = new GeoLocation(locationJson);
        builder.setGeoLocation(geoLocation);

        // screen width
        builder.setScreenWidth(MathUtil.getScreenWidth(AppContext.getContext()));

        // screen height
        builder.setScreenHeight(MathUtil.getScreenHeight(AppContext.getContext()));

        // device manufacturer
        builder.setManufacturer(DeviceInfo.getManufacturer());

        // device model
        builder.setModel(DeviceInfo.getModel());
        return builder;
    }

    /**
     * Create error event with error info.
     *
     * @param error error info.
     * @return error event builder.
     */
    public static Event createErrorEvent(String error) {
        JSONObject data = new JSONObject();
        JsonUtil.putSafely(data, "tp", SdkConfig.EventType.EXCEPTION.ordinal());
        JsonUtil.putSafely(data, "extp", ErrorReporter.extraType);
        JsonUtil.putSafely(data, "ercd", -100);
        JsonUtil.putSafely(data, "erin", error);
        return createEvent(data);
    }


    /**
     * Load stored event info.
     */
    public final void loadStoredEvents() {
        if (events == null) events = new ConcurrentLinkedQueue<>();
        if (batch == null) batch = new ConcurrentLinkedQueue<>();
        events.addAll(storage.loadEvents());
    }

    public final String fetchDeviceId() {
        String deviceId = LocationHelper.getDeviceId();
        // cache it
        DeviceIdCache.save(deviceId);
        return deviceId;
    }

    /**
     * The events endpoint of the configuration; null until one is known.
     */
    public static String getEventsUrl() {
        AnConfigurations config = ServiceLocator.getAnConfigurations();
        return config != null && config.getEvents() != null ? config.getEvents().getUrl() : null;
    }

    /**
     * Report specific event.
     *
     * @param data event data.
     */
    public void reportEvent(JSONObject data) {
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String message = "event: " + data;
                EventReporter.this.addEvent(createEvent(data), getEventsUrl());
            }
        });
    }

    /**
     * Add event to queue, upload a batch when the queue reaches batch size and network is available.
     *
     * @param event  event.
     * @param target target url.
     */
    public final void addEvent(Event event, String target) {
        if (events == null) {
            events = new ConcurrentLinkedQueue<>();
        }
        if (batch == null) {
            batch = new ConcurrentLinkedQueue<>();
        }
        // add event
        events.add(event);
        // store event
        if (storage != null) {
            storage.saveEvent(event);
        }
        // upload when batch size satisfied
        if (events.size() >= batchSize.get() && NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            uploadBatch(target);
        }
    }

    /**
     * Delete sent events.
     */
    public final void clearSentBatch() {
        if (batch.isEmpty()) return;
        if (events != null) events.removeAll(batch);
        if (storage != null) storage.deleteEvents(batch);
        batch.clear();
    }

    /**
     * Upload event data at one time.
     *
     * @param target target url.
     */
    public final synchronized void uploadBatch(String target) {
        try {
            if (events == null || events.isEmpty() || uploading.get()) return;
            // what is left in batch was not sent
            batch.clear();
            Iterator<Event> iterator = events.iterator();
            for (int i = 0; i < batchSize.get(); i++) {
                if (iterator.hasNext()) {
                    batch.add(iterator.next());
                }
            }
            if (batch.isEmpty()) return;
            if (TextUtils.isEmpty(target)) return;
            byte[] bytes = DeviceIdCache.encodeBatch(target, batch);
            if (bytes == null) return;
            RequestBody2 body = new RequestBody2(bytes);
            HttpHeaders headers = HeaderFactory.createDefaultHeaders();
            AdNetworkClient.UploadRequest request = RequestFactory.createRequest();
            request.setTarget(target);
            request.setBody(body);
            request.setHeaders(headers);
            request.setConnectTimeout(50000);
            request.setReadTimeout(100000);
            request.setListener(this);
            uploading.set(true);
            request.execute();
        } catch (Exception e) {
            uploading.set(false);
        }
    }

    /**
     * Sends a request without body to each of the given targets.
     *
     * @param files target urls.
     */
    public void uploadFiles(final String[] files) {
        if (files == null || files.length == 0) return;
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHeaders headers = HeaderFactory.createDefaultHeaders();
                    for (int i = 0; i < files.length; i++) {
                        AdNetworkClient.UploadRequest request = RequestFactory.createRequest();
                        request.setTarget(files[i]);
                        request.setHeaders(headers);
                        request.setConnectTimeout(50000);
                        request.setReadTimeout(100000);
                        request.execute();
                    }
                } catch (Exception e) {
                    LogUtil.logError(e.getMessage());
                }
            }
        });
    }

    /**
     * Initializes queues and storage, then loads stored events in background.
     *
     * @param context context
     */
    public void init(Context context) {
        events = new ConcurrentLinkedQueue<>();
        batch = new ConcurrentLinkedQueue<>();
        if (storage == null) {
            storage = EventStorage.getInstance(context, SdkConfig.storageName, SdkConfig.storageKey);
            storage.createTable();
        }
        ThreadPoolManager.getInstance().post(new ReporterStartTask());
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.logDebug("uploadEvent error : " + message);
        uploading.set(false);
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.getStatusCode() != 200) {
            onError(response.getStatusCode(), "status " + response.getStatusCode());
            return;
        }
        // the batch is sent: only now it leaves the queue and the database
        clearSentBatch();
        uploading.set(false);
        if (events.size() >= batchSize.get() && NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            uploadBatch(getEventsUrl());
        }
    }

    public class ReporterStartTask implements Runnable {

        @Override
        public void run() {
            if (storage != null) loadStoredEvents();
        }
    }


}
