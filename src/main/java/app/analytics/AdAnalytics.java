/*
 * Builds Xiaomi analytics ad actions from an AdEvent and an optional SdkEvent, stamps them with
 * app and network details, and sends them through one named tracker. A caller first gets an action
 * from buildAction, which adds the common parameters itself, then passes it to trackAction. The
 * Analytics instance, the application context and the tracker name are all fixed in the
 * constructor.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import device.info.FileUtil;
import network.query.NetworkUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 广告分析统计类 - 用于处理广告事件的统计和追踪
 */
public class AdAnalytics {
    
    public Analytics analytics;
    public Context appContext;
    public String sdkTag;
    public String trackerName;
    
    /**
     * Keeps the application context rather than the one passed in, so this object holds no
     * reference to a short-lived context; the tracker name set here is used by every trackAction
     * call.
     */
    public AdAnalytics(Context context, String trackerName) {
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerName = trackerName;
    }
    
    /**
     * 创建事件行为对象
     */
    public AdAction buildAction(String trackKey, AdEvent adEvent, SdkEvent sdkEvent, String eventTag) {
        // A null or empty trackKey picks the factory that takes only the event name; otherwise the
        // key and the event name are both passed.
        AdAction action = TextUtils.isEmpty(trackKey) 
                ? Actions.newAdAction(adEvent.name()) 
                : Actions.newAdAction(trackKey, adEvent.name());
        
        // 添加通用参数
        addCommonParams(action);
        
        // 添加事件详细信息
        if (sdkEvent != null) {
            // The six SdkEvent fields are added only when an SdkEvent is given; with null the
            // action carries just the common parameters, the event name and the optional tag.
            action.addParam(StringDecoder2.decode(new byte[]{}, 240), sdkEvent.code);
            action.addParam(StringDecoder.decode(new byte[]{}, 142), sdkEvent.type);
            action.addParam(StringDecoder2.decode(new byte[]{}, 130), sdkEvent.status);
            action.addParam(StringDecoder2.decode(new byte[]{}, 229), sdkEvent.position);
            action.addParam(StringDecoder2.decode(new byte[]{}, 79), sdkEvent.count);
            action.addParam(StringDecoder2.decode(new byte[]{}, 241), sdkEvent.extra);
        }
        
        // The event name is also added as a parameter in every case, whichever factory built the
        // action.
        action.addParam(StringDecoder.decode(new byte[]{}, 97), adEvent.name());
        
        // A null or empty eventTag leaves this parameter out entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(eventTag)) {
            action.addParam(StringDecoder.decode(new byte[]{}, 253), eventTag);
        }
        
        return action;
    }
    
    /**
     * 发送事件行为统计
     */
    public void trackAction(AdAction adAction) {
        // The tracker is looked up by the constructor's name on every call, and the action is
        // tracked under a fixed key from StringDecoder2.
        analytics.getTracker(trackerName)
                .track(StringDecoder2.decode(new byte[]{}, 45), adAction);
    }
    
    /**
     * 添加通用参数到事件中
     */
    public void addCommonParams(Action action) {
        // The chained calls rely on addParam returning the action; the timestamp is the wall-clock
        // time in milliseconds when the action is built, not when it is tracked.
        action.addParam(StringDecoder2.decode(new byte[]{}, 140), NetworkUtils.getNetworkType2(appContext))
                .addParam(StringDecoder.decode(new byte[]{}, 189), appContext.getPackageName())
                .addParam(StringDecoder2.decode(new byte[]{}, 35), FileUtil.getVersionCode(appContext))
                .addParam(StringDecoder.decode(new byte[]{}, 177), FileUtil.getAppVersionName(appContext))
                .addParam(StringDecoder2.decode(new byte[]{}, 25), System.currentTimeMillis());
    }
}
