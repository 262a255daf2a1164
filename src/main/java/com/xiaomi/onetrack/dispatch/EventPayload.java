/*
 * Holds one tracked event (name, category, source, priority, JSON payload and two times) and
 * builds the JSON header that describes the device and app. Events are filled either through the
 * setters, as TrackEvent does from the no-argument constructor, or through Builder, which copies
 * its fields into a new instance on build. isValid accepts an event only if its name and category
 * are set and its payload has two required keys. buildEvent and buildRequestEvent each return a
 * fresh JSONObject keyed by ParamKeys. The first reads ids, app id and channel from Configuration
 * and PrefsStore, while the second takes timestamp, app id, channel and secondary ids from the
 * EventRequest.
 */
package com.xiaomi.onetrack.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.network.NetworkState;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.IdManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.LostDetector;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.TimeUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    private static final String TAG = null;
    public static final int TYPE_INSTANT = 0;
    public static final int TYPE_DELAYED = 1;
    public static final int TYPE_BATCH = 2;

    /**
     * Set only through setTime or the builder; TrackEvent never sets it and so leaves it at 0,
     * recording its clock time in createTime instead.
     */
    private long time;
    private String eventName;
    private String category;
    private String source;
    /**
     * TrackEvent looks this up in ConfigManager with a default of 1, but it stays 0 if an earlier
     * step in that constructor throws.
     */
    private int priority;
    private JSONObject payload;
    private long createTime;

    /**
     * Leaves every field at its Java default (null or 0); TrackEvent's constructor runs this
     * implicitly and then fills the fields with setters.
     */
    public EventPayload() {
    }

    /**
     * Copies the builder's current values; the payload is the same JSONObject reference, so later
     * changes to that object show through both.
     */
    private EventPayload(Builder builder){
        this.time = builder.time;
        this.eventName = builder.eventName;
        this.category = builder.category;
        this.source = builder.source;
        this.priority = builder.priority;
        this.payload = builder.payload;
        this.createTime = builder.createTime;
    }

    public void setTime(long time) {
        this.time = time;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public long getTime() {
        return this.time;
    }
    public String getEventName() {
        return this.eventName;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSource() {
        return this.source;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public long getCreateTime() {
        return this.createTime;
    }


    /**
     * Needs a payload that holds both required keys plus a non-empty name and category. For
     * example, a TrackEvent whose JSON failed to parse keeps a null payload and returns false
     * here. Any exception thrown by the checks is logged and also treated as invalid.
     */
    public boolean isValid() {
        try {
            return payload != null && payload.has(StringDecoder.decode(new byte[]{},117))
                    && payload.has(StringDecoder.decode(new byte[]{},51))
                    && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(category);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},200), SecondaryStringDecoder.decode(new byte[]{},240), e);
            return false;
        }
    }

    /**
     * Mutable staging area for the seven fields; unset fields keep Java defaults, so an event
     * built without setPayload fails isValid.
     */
    public static class Builder {
        private long time;
        private String eventName;
        private String category;
        private String source;
        private int priority;
        private JSONObject payload;
        private long createTime;

        public Builder() {
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }
        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call makes a new EventPayload from the values held at that moment, so one builder
         * can produce several events.
         */
        public EventPayload build () {
            return new EventPayload(this);
        }
    }


    /**
     * Build an event as a JSONObject instance including basic & user info.
     *
     * @return a new JSONObject that holds the event.
     */
    public static JSONObject buildEvent(String event, Configuration config, OneTrack.IEventHook eventHook, LostDetector lostDetector, boolean isCoreService, boolean isAdEvent) throws JSONException {
        // Delegates with an empty package name, which makes addPluginId fall back to the plugin id
        // in the configuration.
        return buildEvent(event, config, eventHook, "", lostDetector, isCoreService, isAdEvent);
    }

    /**
     * Core-service callers skip the whole identity block (device ids, instance id, plugin id,
     * secondary ids, region), while the device, app and config fields from the model onward are
     * written for every caller. A non-empty packageName replaces the configured plugin id.
     */
    public static JSONObject buildEvent(
            String event, Configuration config, OneTrack.IEventHook eventHook, String packageName, LostDetector lostDetector, boolean isCoreService, boolean isAdEvent) throws JSONException {
        JSONObject data = new JSONObject();
        Context context = AppContext.getContext();
        data.put(ParamKeys.EVENT, event);

        if (!isCoreService) {
            // the system's region flag wins over the configuration when it is available
            if (SystemInfo.isRegionAvailable() ? SystemInfo.isInternationalRegion() : config.isInternational()) {
                // In the international branch only events that the hook marks as recommend events
                // get the last GAID, and only when one is stored; a null hook adds nothing.
                if(eventHook != null && eventHook.isRecommendEvent(event)) {
                    String lastGAid = DeviceUtil.getLastGaid(context);
                    if (!TextUtils.isEmpty(lastGAid)) {
                        data.put(ParamKeys.LAST_GAID, lastGAid);
                    }
                }
            } else {
                // The domestic branch puts IMEI and OAID as returned; a null value leaves the key
                // absent, because JSONObject.put with null removes the mapping.
                String imei = DeviceUtil.getImei(context);
                data.put(ParamKeys.IMEI, imei);
                String oaId = OaidHelper.getInstance().getOaid(context);
                data.put(ParamKeys.OAID, oaId);

            }
            data.put(ParamKeys.INSTANCE_ID, IdManager.getInstance().getInstanceId());

            // Plugin id and secondary ids are added after the instance id and before the region,
            // inside the non-core block only.
            addPluginId(data, config, packageName);
            addSecondaryIds(data, context);
            data.put(ParamKeys.REGION, SystemInfo.getRegion());
        }

        data.put(ParamKeys.MODEL, DeviceUtil.getModel());
        data.put(ParamKeys.OS_VERSION, DeviceUtil.getOsVersion());
        data.put(ParamKeys.PLATFORM, SecondaryStringDecoder.decode(new byte[]{},62));
        data.put(ParamKeys.ROM_VERSION, SystemInfo.getRomVersion());
        data.put(ParamKeys.ANDROID_VERSION, SystemInfo.getAndroidVersion());
        data.put(ParamKeys.BUILD_TYPE, SystemInfo.getBuildType());
        data.put(ParamKeys.APP_PACKAGE, AppContext.getPackageName());
        // Stamped with the time the header is built, unlike buildRequestEvent, which copies the
        // request's own timestamp.
        data.put(ParamKeys.TIMESTAMP, System.currentTimeMillis());
        data.put(ParamKeys.LOCALE, SystemInfo.getLocale());
        data.put(ParamKeys.NETWORK, NetworkState.from(context).toString());
        data.put(ParamKeys.TIME_ZONE, SystemInfo.getTimeZone());
        data.put(ParamKeys.SDK_VERSION, SecondaryStringDecoder.decode(new byte[]{},79));
        // Ad events report the ad app id instead of the regular one, and the flag written below
        // records which of the two was used.
        if(isAdEvent) {
            data.put(ParamKeys.APP_ID, config.getAdEventAppId());
        } else {
            data.put(ParamKeys.APP_ID, config.getAppId());
        }
        data.put(ParamKeys.AD_EVENT, isAdEvent);

        data.put(ParamKeys.APP_VERSION, AppContext.getAppVersion());
        String channel;
        // An empty or missing configured channel is replaced by a fixed default value.
        if (!TextUtils.isEmpty(config.getChannel())) {
            channel = config.getChannel();
        } else {
            channel = SecondaryStringDecoder.decode(new byte[]{},126);
        }
        data.put(ParamKeys.CHANNEL, channel);
        // A configuration with no mode is reported as OneTrack.Mode.APP.
        String mode = (config.getMode() != null ? config.getMode() : OneTrack.Mode.APP).getType();
        data.put(ParamKeys.MODE, mode);
        data.put(ParamKeys.INSTALL_TIME, TimeUtil.formatDate(PrefsStore.getInstallTime()));
        // The key is only present when debug logging is on; otherwise it is absent rather than
        // false.
        if (Logger.debugEnabled) {
            data.put(ParamKeys.DEBUG, true);
        }
        // lostDetector must be non-null, since it is dereferenced for every event, core service or
        // not.
        data.put(ParamKeys.LOST_INFO, lostDetector.getLostInfo());
        data.put(ParamKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        data.put(ParamKeys.CORE_SERVICE, isCoreService);
        return data;
    }

    /** Both ids are added only when both are present. */
    private static void addSecondaryIds(JSONObject data, Context context) throws JSONException {
        String sysId = PrefsStore.getSysId();
        String vaId = PrefsStore.getVaId();
        if(!TextUtils.isEmpty(sysId) && !TextUtils.isEmpty(vaId)) {
            data.put(ParamKeys.SYS_ID, sysId);
            data.put(ParamKeys.VA_ID, vaId);
        }
    }

    /** Uses the given value, or the configured plugin id when it is empty. */
    private static void addPluginId(JSONObject data, Configuration config, String packageName) throws JSONException {
        if(!TextUtils.isEmpty(packageName)) {
            data.put(ParamKeys.PLUGIN_ID, packageName);
        } else {
            data.put(ParamKeys.PLUGIN_ID, config.getPluginId());
        }
    }


    /**
     * Build an event as a JSONObject instance including basic & user info.
     *
     * @return a new JSONObject that holds the event.
     */
    public static JSONObject buildRequestEvent(
            EventRequest event, Configuration config, OneTrack.IEventHook eventHook, LostDetector lostDetector, boolean isCoreService, boolean isAdEvent) throws JSONException {
        // Follows the same layout as buildEvent, but per-request values come from the EventRequest
        // rather than from configuration.
        JSONObject data = new JSONObject();
        Context context = AppContext.getContext();
        data.put(ParamKeys.EVENT, event.getEventName());
        if (!isCoreService) {
            // the system's region flag wins over the configuration when it is available
            if (SystemInfo.isRegionAvailable() ? SystemInfo.isInternationalRegion() : config.isInternational()) {
                if(eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String lastGAid = DeviceUtil.getLastGaid(context);
                    if (!TextUtils.isEmpty(lastGAid)) {
                        data.put(ParamKeys.LAST_GAID, lastGAid);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                data.put(ParamKeys.IMEI, imei);
                String oaId = OaidHelper.getInstance().getOaid(context);
                data.put(ParamKeys.OAID, oaId);
            }
            data.put(ParamKeys.INSTANCE_ID, IdManager.getInstance().getInstanceId());
            // There is no package override here, so the plugin id is always the configured one.
            data.put(ParamKeys.PLUGIN_ID, config.getPluginId());
            // Secondary ids come from the request, not PrefsStore, and as in addSecondaryIds both
            // are written only when both are non-empty.
            if(!TextUtils.isEmpty(event.getSysId()) && !TextUtils.isEmpty(event.getVaId())) {
                data.put(ParamKeys.SYS_ID, event.getSysId());
                data.put(ParamKeys.VA_ID, event.getVaId());
            }
            data.put(ParamKeys.REGION, SystemInfo.getRegion());
        }
        // The flag is recorded, but the app id below is taken from the request whatever isAdEvent
        // says.
        data.put(ParamKeys.AD_EVENT, isAdEvent);
        data.put(ParamKeys.MODEL, DeviceUtil.getModel());
        data.put(ParamKeys.OS_VERSION, DeviceUtil.getOsVersion());
        data.put(ParamKeys.PLATFORM, SecondaryStringDecoder.decode(new byte[]{},110));
        data.put(ParamKeys.ROM_VERSION, SystemInfo.getRomVersion());
        data.put(ParamKeys.ANDROID_VERSION, SystemInfo.getAndroidVersion());
        data.put(ParamKeys.BUILD_TYPE, SystemInfo.getBuildType());
        data.put(ParamKeys.APP_PACKAGE, AppContext.getPackageName());
        // The request's timestamp is used instead of the current clock, so an event keeps the time
        // it was created.
        data.put(ParamKeys.TIMESTAMP, event.getTimestamp());
        data.put(ParamKeys.LOCALE, SystemInfo.getLocale());
        data.put(ParamKeys.NETWORK, NetworkState.from(context).toString());
        data.put(ParamKeys.TIME_ZONE, SystemInfo.getTimeZone());
        data.put(ParamKeys.SDK_VERSION, StringDecoder.decode(new byte[]{},26));


        data.put(ParamKeys.APP_ID, event.getAppId());
        data.put(ParamKeys.APP_VERSION, AppContext.getAppVersion());
        String channel;
        // The request's channel wins; an empty or null one falls back to a fixed default value.
        if (!TextUtils.isEmpty(event.getChannel())) {
            channel = event.getChannel();
        } else {
            channel = StringDecoder.decode(new byte[]{},126);
        }
        data.put(ParamKeys.CHANNEL, channel);
        String mode = (config.getMode() != null ? config.getMode() : OneTrack.Mode.APP).getType();
        data.put(ParamKeys.MODE, mode);
        data.put(ParamKeys.INSTALL_TIME, TimeUtil.formatDate(PrefsStore.getInstallTime()));
        if (Logger.debugEnabled) {
            data.put(ParamKeys.DEBUG, true);
        }
        data.put(ParamKeys.LOST_INFO, lostDetector.getLostInfo());
        data.put(ParamKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        data.put(ParamKeys.CORE_SERVICE, isCoreService);
        // This key is written only by buildRequestEvent, so it separates headers built from an
        // EventRequest from those built by buildEvent.
        data.put(ParamKeys.API_SOURCE, StringDecoder.decode(new byte[]{},59));

        return data;
    }

    /**
     * Key names shared by both builders; each is resolved once when the class is first
     * initialized.
     */
    public static class ParamKeys {
        public static String EVENT = StringDecoder.decode(new byte[]{},4);
        public static String IMEI = SecondaryStringDecoder.decode(new byte[]{},192);
        public static String OAID = StringDecoder.decode(new byte[]{},185);
        public static String USER_ID = StringDecoder.decode(new byte[]{},29);
        public static String LAST_GAID = SecondaryStringDecoder.decode(new byte[]{},147);
        public static String GAID = SecondaryStringDecoder.decode(new byte[]{},132);
        public static String INSTANCE_ID = SecondaryStringDecoder.decode(new byte[]{},130);
        public static String MODEL = SecondaryStringDecoder.decode(new byte[]{},204);
        public static String OS_VERSION = SecondaryStringDecoder.decode(new byte[]{},96);
        public static String PLATFORM = StringDecoder.decode(new byte[]{},100);
        public static String ROM_VERSION = StringDecoder.decode(new byte[]{},177);
        public static String ANDROID_VERSION = SecondaryStringDecoder.decode(new byte[]{},14);
        public static String BUILD_TYPE = SecondaryStringDecoder.decode(new byte[]{},159);
        public static String APP_ID = SecondaryStringDecoder.decode(new byte[]{},132);
        public static String APP_PACKAGE = StringDecoder.decode(new byte[]{},232);
        public static String APP_VERSION = StringDecoder.decode(new byte[]{},58);
        public static String CHANNEL = StringDecoder.decode(new byte[]{},212);
        public static String TIMESTAMP = StringDecoder.decode(new byte[]{},20);
        public static String LOCALE = SecondaryStringDecoder.decode(new byte[]{},27);
        public static String NETWORK = StringDecoder.decode(new byte[]{},243);
        public static String TIME_ZONE = SecondaryStringDecoder.decode(new byte[]{},78);
        public static String PLUGIN_ID = StringDecoder.decode(new byte[]{},233);
        public static String SDK_VERSION = SecondaryStringDecoder.decode(new byte[]{},111);
        public static String SYS_ID = SecondaryStringDecoder.decode(new byte[]{},201);
        public static String VA_ID = StringDecoder.decode(new byte[]{},219);
        public static String REGION = SecondaryStringDecoder.decode(new byte[]{},83);
        public static String MODE = SecondaryStringDecoder.decode(new byte[]{},184);
        public static String INSTALL_TIME = StringDecoder.decode(new byte[]{},168);
        public static String DEBUG = StringDecoder.decode(new byte[]{},99);
        public static String LOST_INFO = StringDecoder.decode(new byte[]{},5);
        public static String DEVICE_TYPE = StringDecoder.decode(new byte[]{},216);
        public static String AD_EVENT = SecondaryStringDecoder.decode(new byte[]{},204);
        public static String CORE_SERVICE = SecondaryStringDecoder.decode(new byte[]{},126);
        public static String SESSION_ID = SecondaryStringDecoder.decode(new byte[]{},180);
        public static String API_SOURCE = SecondaryStringDecoder.decode(new byte[]{},19);
    }
}
