/*
 * Routes ad show requests and ad lifecycle events between the app, SdkBridge, AdController, the
 * ad.container.AdManager default instance, the AdSlot list and registered listeners. A show
 * request passes a device risk check, a category filter and an optional permission check before
 * SdkBridge builds an ad id that AdController parses and shows. Events coming back from an AdInfo
 * (show, update, close, status change) are fanned out to the first matching AdSlot, the container
 * manager and every AdStateListener. Activity lifecycle callbacks registered in
 * applicationOnCreate count started activities that the asset-loaded blockList allows; when that
 * count reaches zero pendingShow is set, and onAppForeground combines it with the time since init
 * to decide whether to show an ad on return.
 */
package ad.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridge.SdkBridge;
import com.device.DeviceInfo;
import com.ss.dbyly.mi.R;

import sdk.lifecycle.ServiceRegistry;
import sdk.lifecycle.listener.PermissionChecker;
import app.event.singleton.Singleton;
import app.config2.AssetReader;
import app.util.Logger;
import app.config2.MainThread;
import app.config2.TextCodec;
import app.event.DisplayUtils.AdViewTracker;
import app.ads.core.manager.AdManager;
import app.remote.config.storage.ReportPayloadBuilder;
import app.settings.SecureConfig;
import app.image.cache.ImageDimensionHelper;
import app.ad.render.AdItemBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared singleton returned by getDefault; its public fields are read and written from the
 * lifecycle callbacks, the dispatch methods and the static accessors below, so they act as one
 * piece of mutable state.
 */
public class AdManager2 extends Singleton {
    /**
     * Tip overlay last inflated by showInterstitialAd; stays null until one is inflated and is
     * what dismissAdView hands to AdViewTracker.
     */
    public View adView;
    /**
     * Read through isAdShowing; while true, stopping the last allowed activity does not set
     * pendingShow.
     */
    public boolean adShowing;
    /**
     * Set true by onAppForeground once 15 seconds have passed since startTime; this class only
     * ever sets it to true, so after that the time check is skipped.
     */
    public boolean backgroundExpired;
    /**
     * Millisecond timestamp set by init and used by onAppForeground to measure the 15 second
     * window.
     */
    public long startTime;
    /**
     * Number of allowed activities currently started, kept by the lifecycle callbacks and kept
     * from going below zero by the guard in onActivityStopped.
     */
    public int startedCount;
    /**
     * Counted ads that have been shown but not yet dismissed; any nonzero value stops
     * onActivityStopped from setting pendingShow.
     */
    public int dismissCount;
    /**
     * Activity name fragments from the asset file; null means every activity is allowed.
     */
    public JSONArray blockList;
    /**
     * True after the app left the foreground with no allowed activity started; consumed by
     * onAppForeground.
     */
    public boolean pendingShow;

    /**
     * Final because scheduleAdCallback synchronizes on it; the other loops over it run without
     * that lock.
     */
    public final ArrayList<AdSlot> adSlots = new ArrayList<>();

    /**
     * Receivers of dispatchAdEvent, in registration order; duplicates are not filtered.
     */
    public List<AdCallback> callbacks = new ArrayList<>();
    /**
     * Receivers of every AdInfo event dispatched below, in registration order.
     */
    public List<AdStateListener> listeners = new ArrayList<>();

    // ==================== 广告回调接口 ====================

    /** 广告生命周期回调接口，供外部业务层监听广告事件 */
    public interface AdCallback {
        /**
         * Receives the value passed to dispatchAdEvent when the event type is 3.
         */
        void onAdProgress(int index);

        void onAdClicked();

        void onAdShow();

        void onAdFailed();
    }

    /** 广告状态监听接口 */
    public interface AdStateListener {
        void onAdLoaded(AdInfo data);

        void onAdStatus(AdInfo data, int status);

        void onAdEvent(AdInfo data, AdRequestQueue event, NativeAdData nativeData);

        void onAdShown(AdInfo data);
    }

    // ==================== 广告请求调度 ====================

    /** 延迟调度广告回调事件 */
    public void scheduleAdCallback(final int status, final String adId, final AdInfo data) {
        // Runs 10 ms later through MainThread so slots added in the meantime still see the load.
        MainThread.postDelayed(new Runnable() {
            public void run() {
                synchronized (adSlots) {
                    for (AdSlot slot : adSlots) {
                        if (slot == null) continue;
                        int slotState = slot.getState();
                        // Every slot whose state equals status gets handleLoad, unlike the
                        // dispatchers below that stop at the first match.
                        if (slotState == status) {
                            slot.handleLoad(data);
                        }
                    }
                }
                // Called after the loop whether or not any slot matched.
                ad.container.AdManager.getDefault().dispatchCancel(adId);
            }
        }, 10L);
    }

    /** 通知监听器并获取广告图片尺寸 */
    public void notifyAdReady(AdInfo adInfo) {
        // With no listeners the image size is never fetched; with N listeners fetchImageSize runs
        // N times, once after each onAdShown.
        int adCount = listeners.size();
        if (adCount > 0) {
            for (AdStateListener listener : listeners) {
                listener.onAdShown(adInfo);
                if (adInfo != null && adInfo != null) {
                    ImageDimensionHelper.fetchImageSize(adInfo);
                }
            }
        }
    }

    /** 注册广告回调 */
    public void registerAdCallback(AdCallback callback) {
        addCallback(callback);
    }

    // ==================== SDK入口方法 ====================

    /** 清理SDK状态 */
    public void releaseAds() {
        // 清理SdkBridge状态
        SdkBridge.clearState();
    }

    /** 展示指定类型的广告 */
    public boolean showAd(String category) {
        // Equivalent to showAdWithPosition with all four position values zero.
        return showAdWithPosition(category, 0, 0, 0, 0);
    }

    /** 注册广告状态监听器 */
    public void registerListener(AdStateListener listener) {
        addListener(listener);
    }

    /** 显示广告（带偏移量） */
    public boolean showAdWithOffset(String category, int offsetX, int offsetY, int offsetWidth) {
        // Arguments are shifted: offsetX goes to param1, param2 is fixed at 0, offsetY goes to
        // param3; for example (c, 5, 7, 9) becomes (c, 5, 0, 7, 9).
        return showAdWithPosition(category, offsetX, 0, offsetY, offsetWidth);
    }

    /** 通知广告状态变化 */
    public void notifyAdStatus(AdInfo adInfo) {
        for (AdStateListener listener : listeners) {
            // Every listener receives STATUS_STARTED regardless of the state held by adInfo.
            listener.onAdStatus(adInfo, AdInfo.STATUS_STARTED);
        }
    }

    /** 按广告类型处理提示视图 */
    public void dismissAdView(String adType) {
        // Only two type strings trigger tracking; the view may still be null if showInterstitialAd
        // never inflated one.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 59))
                || adType.equals(StringDecoder.decode(new byte[]{}, 117))) {
            AdViewTracker.track(this.adView);
        }
    }

    /** 显示广告（带位置参数） */
    public boolean showAdWithPosition(String category, int param1, int param2, int param3, int param4) {
        String entryLog = StringDecoder2.decode(new byte[]{}, 168) + category;
        Logger.log(StringDecoder2.decode(new byte[]{}, 250), entryLog);

        // 检查风险
        if (DeviceInfo.getRiskFlag() == 0) {
            // A risk flag of 0 ends the request before any SDK call and reports failure.
            Logger.log(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 79));
            return false;
        }

        // 检查禁止广告
        if (category.contains(StringDecoder2.decode(new byte[]{}, 125))) {
            // Categories containing this token count as handled: the caller gets true although no
            // ad id is built.
            SdkBridge.onBlocked();
            Logger.log(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 32));
            return true;
        }

        // 获取权限状态
        boolean hasPermission = false;
        // Without a registered permission checker hasPermission stays false and the id is built
        // with flag 0.
        PermissionChecker permChecker = ServiceRegistry.permissionChecker;
        if (permChecker != null) {
            boolean flag = permChecker.hasPermission(category);
            String key = SdkBridge.resolveKey(category);
            boolean result = ServiceRegistry.permissionChecker.checkFlag(flag, category, key);
            hasPermission = result;
        }

        // 根据权限状态获取广告ID
        byte permFlag = 0;
        // The flag passed to buildAdId is 10 when permission is granted, otherwise 0.
        if (hasPermission) {
            permFlag = 10;
        }
        String adId = SdkBridge.buildAdId(category, param1, param2, param3, param4, permFlag);
        // A null or empty id falls through to the miss log and a false result.
        if (adId != null && adId.length() > 0) {
            AdInfo adInfo = AdController.getInstance3().parseAdItem(adId);
            if (adInfo != null) {
                String infoLog = StringDecoder.decode(new byte[]{}, 103) + adInfo;
                Logger.log(StringDecoder.decode(new byte[]{}, 94), infoLog);
                String status = adInfo.getStatus();

                // 检查广告状态
                if (StringDecoder.decode(new byte[]{}, 167).equals(status) ||
                        StringDecoder.decode(new byte[]{}, 16).equals(adInfo.getStatus()) ||
                        category.equals(StringDecoder.decode(new byte[]{}, 18))) {
                    // For the matching statuses or category the ad is reported and the four
                    // position values are stored as extras.
                    reportAd(category);
                    Log.i(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 245));
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 113), "" + param1);
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 217), "" + param2);
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 255), "" + param3);
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 171), "" + param4);
                }

                // 初始化广告
                adInfo.prepare();

                // Ads of this type, compared ignoring case, get the position values again under a
                // second set of extra keys; prepare has already run for every parsed ad.
                if (adInfo.getType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 121))) {
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 214), String.valueOf(param1));
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 64), String.valueOf(param2));
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 104), String.valueOf(param3));
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 19), String.valueOf(param4));
                }

                // 显示广告
                AdController.getInstance3().showAdItem(adInfo, AdController.getInstance3().resolveItem(adInfo));
                // True means the ad was handed to AdController, not that it was displayed.
                return true;
            }
        }

        // Reached when the id is empty or cannot be parsed into an AdInfo.
        String missLog = StringDecoder.decode(new byte[]{}, 184) + category + StringDecoder2.decode(new byte[]{}, 77);
        Logger.log(StringDecoder2.decode(new byte[]{}, 225), missLog);
        return false;
    }

    /** 检查广告是否可以显示（含风控检查） */
    public boolean isAdReady(String category) {
        // 风控检查：设备风险标记为0时禁止显示广告
        if (DeviceInfo.getRiskFlag() == 0) {
            // Same risk rule as showAdWithPosition, so a category is never reported ready when
            // showing it would be refused.
            Logger.log(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 190));
            return false;
        }
        return SdkBridge.canShowAd(category);
    }

    // ==================== Application生命周期 ====================

    /** Application.attachBaseContext */
    public void applicationAttachBaseContext(Application application, Context context) {
        AdController.getInstance3().applicationAttachBaseContext(application, context);
    }

    /** Activity.onCreate */
    public void activityOnCreate(Activity activity) {
        AdController.getInstance3().activityOnCreate(activity);
    }

    /** Activity.onPause */
    public void activityOnPause(Activity activity) {
        AdController.getInstance3().activityOnPause(activity);
    }

    /** 处理广告展示，按状态在当前Activity上叠加提示视图 */
    public void showInterstitialAd(AdInfo entity) {
        // The container manager is told first, then the first slot bound to this ad is shown.
        ad.container.AdManager.getDefault().showAd(entity);
        for (AdSlot slot : adSlots) {
            if (slot != null && entity.isSameAd(slot.getCurrentAd())) {
                slot.show();
                break;
            }
        }
        // Counted ads raise dismissCount here; handleAdStatusChanged lowers it on
        // STATUS_DISMISSED, keeping pendingShow blocked in between.
        if (entity != null && entity.isCounted()) {
            this.dismissCount++;
        }
        // The tip overlay is only built when the ad carries a non-empty extra and its status is
        // one of two values.
        if (entity != null && !TextUtils.isEmpty(entity.getExtra(StringDecoder2.decode(new byte[]{}, 176)))) {
            String status = entity.getStatus();
            if (status.equals(StringDecoder.decode(new byte[]{}, 106))
                    || status.equals(StringDecoder.decode(new byte[]{}, 129))) {
                // Reflection lookup first; when it yields nothing, AdManager.obtain() supplies the
                // top activity.
                Activity topActivity = this.findTopActivity();
                if (topActivity == null) {
                    topActivity = AdManager.obtain().getTopActivity();
                }
                String activityLog = StringDecoder.decode(new byte[]{}, 43) + topActivity;
                Logger.log(StringDecoder2.decode(new byte[]{}, 27), activityLog);
                if (topActivity != null) {
                    // -1 for both dimensions is MATCH_PARENT, so the overlay spans the whole
                    // content area.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    // Inflated without a parent; its layout params come from addContentView on the
                    // next lines.
                    this.adView = topActivity.getLayoutInflater().inflate(R.layout.f_8, null);
                    TextView textView = (TextView) this.adView.findViewById(R.id.tv_tip);
                    topActivity.addContentView(this.adView, layoutParams);
                    // The text is set after the view is attached, from the extra stored on the ad.
                    textView.setText(entity.getExtra(StringDecoder.decode(new byte[]{}, 16)));
                }
            }
        }
    }

    // ==================== 展示方法 ====================

    /** Activity.onResume */
    public void activityOnResume(Activity activity) {
        AdController.getInstance3().activityOnResume(activity);
    }

    /** 显示原生广告 */
    public void showNativeAd(AdItemBase adBase, String adId) {
        Logger.log(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 220));
        if (adBase != null && (adBase.getAdInfo() != null)) {
            AdInfo adInfo = adBase.getAdInfo();
            Logger.log(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 235) + adInfo);
            // adId is stored on the ad before showCachedAd so the rendered item can read it.
            adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 91), adId);
            // The listener puts the rendered view into AdController's container and supplies
            // AdController's current activity as the host.
            AdController.getInstance3().showCachedAd(adBase, new AdLoadListener() {
                @Override
                public void onViewReady(View view, String imageUrl) {
                    AdController.getInstance3().addViewToContainer(view, imageUrl);
                }

                @Override
                public Activity getActivity() {
                    return AdController.getInstance3().getCurrentActivity();
                }
            });
        } else {
            Logger.log(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 80));
        }
    }

    // ==================== 生命周期管理 ====================

    /** 活动销毁回调 */
    public void onActivityDestroy(Activity activity) {
        AdController.getInstance3().activityOnDestroy(activity);
    }

    /** 应用进入前台 */
    public void onAppForeground() {
        String fgLog = StringDecoder2.decode(new byte[]{}, 127) + this.pendingShow;
        Logger.log(StringDecoder2.decode(new byte[]{}, 102), fgLog);

        // pendingShow is cleared straight away, so each background and foreground cycle triggers
        // at most one check.
        if (!pendingShow) return;
        pendingShow = false;

        // Once expired, the time check is skipped for the rest of the process.
        if (!backgroundExpired) {
            // Without init, the first call sets startTime here, making elapsed 0 and the window
            // not yet expired.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // Example: init at 0 ms and a return at 20000 ms gives elapsed 20000 >= 15000, so
            // expired; a return at 10000 ms is not. A startTime later than now also counts as
            // expired.
            if (elapsed >= 15000 || startTime > System.currentTimeMillis()) {
                backgroundExpired = true;
            }
        }
        String expLog = StringDecoder2.decode(new byte[]{}, 165) + backgroundExpired;
        Logger.log(StringDecoder.decode(new byte[]{}, 162), expLog);

        // Before the 15 second window has passed nothing is shown on return.
        if (!backgroundExpired) return;

        // Readiness is checked with one category key and the ad is shown with another; SdkBridge
        // state is cleared after the attempt whatever showAd returns.
        if (isAdReady(StringDecoder.decode(new byte[]{}, 110)) && SdkBridge.isSdkEnabled()) {
            showAd(StringDecoder2.decode(new byte[]{}, 102));
            releaseAds();
        }
    }

    /** 初始化广告管理器 */
    public void init() {
        // Sets the start of the 15 second window that onAppForeground checks.
        startTime = System.currentTimeMillis();
        SdkBridge.initSdk();
    }

    // ==================== 广告事件处理 ====================

    /** 处理广告关闭事件 */
    public void handleAdClose(AdInfo adInfo) {
        if (adInfo != null) {
            // A null ad is ignored entirely; otherwise SdkBridge marks the id as shown before
            // anyone else is told.
            SdkBridge.markAdShown(adInfo.getId());

            // Listeners are told through onAdLoaded on close.
            int listenerCount = listeners.size();
            if (listenerCount > 0) {
                for (AdStateListener listener : listeners) {
                    listener.onAdLoaded(adInfo);
                }
            }
            // Only the first slot bound to this ad is cancelled.
            for (AdSlot slot : adSlots) {
                if (slot != null && adInfo.isSameAd(slot.getCurrentAd())) {
                    slot.dispatchCancel();
                    break;
                }
            }
            ad.container.AdManager.getDefault().destroyAd(adInfo);
            // After cleanup, handleAdReady may schedule a follow-up ad based on this ad's content.
            handleAdReady(adInfo);
        }
    }

    /** Application.onCreate */
    public void applicationOnCreate(Application application) {
        // 使用AdController管理广告生命周期
        AdController.getInstance3().applicationOnCreate(application);

        // 加载拦截列表
        loadBlockList(application);

        // 注册Activity生命周期监听
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Creating a blocked activity while an ad is pending cancels the pending ad.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!checkActivityAllowed(AdManager2.this, activity.getLocalClassName()) && pendingShow) {
                    pendingShow = false;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only activities allowed by the blockList are counted.
                if (checkActivityAllowed(AdManager2.this, activity.getLocalClassName())) {
                    incrementStartedCount(AdManager2.this);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count is lowered only while positive and only for allowed activities,
                // mirroring onActivityStarted.
                if (getStartedCount(AdManager2.this) > 0 &&
                        checkActivityAllowed(AdManager2.this, activity.getLocalClassName())) {
                    decrementStartedCount(AdManager2.this);
                    // Reaching zero with no undismissed counted ad and nothing showing marks the
                    // app as backgrounded for onAppForeground.
                    if (getStartedCount(AdManager2.this) == 0 &&
                            getDismissCount(AdManager2.this) == 0 && !isAdShowing(AdManager2.this)) {
                        pendingShow = true;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying an activity while none are started drops any pending ad.
                if (getStartedCount(AdManager2.this) == 0) {
                    pendingShow = false;
                }
            }
        });
    }

    /** 分发广告显示事件 */
    public void dispatchAdShow(AdInfo adInfo, NativeAdData result) {
        // Order is SDK record, container manager, first matching slot, then every listener with
        // the SHOW event.
        SdkBridge.recordEvent(adInfo.getId(), AdRequestQueue.SHOW.ordinal());
        ad.container.AdManager.getDefault().dispatchResult(adInfo, result);
        for (AdSlot slot : adSlots) {
            if (slot != null && adInfo.isSameAd(slot.getCurrentAd())) {
                slot.dispatchResult(result);
                break;
            }
        }
        for (AdStateListener listener : listeners) {
            listener.onAdEvent(adInfo, AdRequestQueue.SHOW, result);
        }
    }

    /** 分发广告数据更新事件 */
    public void dispatchAdUpdate(AdInfo adInfo, NativeAdData result) {
        // Unlike the show and close paths, the slot is updated before the container manager.
        for (AdSlot slot : adSlots) {
            if (slot != null && adInfo.isSameAd(slot.getCurrentAd())) {
                slot.dispatchUpdate(result);
                break;
            }
        }
        ad.container.AdManager.getDefault().notifyLoadResult(adInfo, result);
    }

    /** 分发广告关闭事件 */
    public void dispatchAdClose(AdInfo adInfo) {
        // Records CLOSE by ordinal; the matching slot is given dispatchReward and listeners
        // receive null native data.
        SdkBridge.recordEvent(adInfo.getId(), AdRequestQueue.CLOSE.ordinal());
        ad.container.AdManager.getDefault().dispatchComplete(adInfo);
        for (AdSlot slot : adSlots) {
            if (slot != null && adInfo.isSameAd(slot.getCurrentAd())) {
                slot.dispatchReward();
                break;
            }
        }
        for (AdStateListener listener : listeners) {
            listener.onAdEvent(adInfo, AdRequestQueue.CLOSE, null);
        }
        String status = adInfo.getStatus();
        // Two status values also trigger ReportPayloadBuilder.init after all notifications.
        if (status.equals(StringDecoder2.decode(new byte[]{}, 231))
                || status.equals(StringDecoder.decode(new byte[]{}, 56))) {
            ReportPayloadBuilder.init();
        }
    }

    /** 处理广告状态变化 */
    public void handleAdStatusChanged(AdInfo adInfo) {
        // Listeners get the ad's own state, not a fixed status as in notifyAdStatus.
        if (listeners.size() > 0) {
            for (AdStateListener listener : listeners) {
                listener.onAdStatus(adInfo, adInfo.getAdState());
            }
        }
        String stateLog = StringDecoder.decode(new byte[]{}, 218) + adInfo.getAdState();
        Logger.log(StringDecoder2.decode(new byte[]{}, 97), stateLog);
        if (adInfo.getAdState() == AdInfo.STATUS_DISMISSED) {
            // dismissCount is only lowered for counted ads and never below zero.
            if (adInfo.isCounted()) {
                if (this.dismissCount > 0) {
                    this.dismissCount--;
                }
            }
            ad.container.AdManager.getDefault().dispatchDismiss(adInfo);
            for (AdSlot slot : adSlots) {
                if (slot != null && adInfo.isSameAd(slot.getCurrentAd())) {
                    slot.dispatchDismiss();
                    break;
                }
            }
            // The dismissed branch returns so the failure handling below cannot also run.
            return;
        }
        if (adInfo.getAdState() == AdInfo.STATUS_FAILED) {
            ad.container.AdManager.getDefault().dispatchLoad(adInfo);
            for (AdSlot slot : adSlots) {
                // Failed ads are matched to a slot by slot state rather than by isSameAd; only the
                // first such slot is notified.
                if (slot != null && adInfo.getSlotState() == slot.getState()) {
                    slot.dispatchFailure(adInfo);
                    break;
                }
            }
        }
    }

    /** 按广告内容在延迟后展示后续广告 */
    public final void handleAdReady(final AdInfo adInfo) {
        // Only ads of one type whose status differs from one value can chain a follow-up ad.
        if (TextUtils.equals(adInfo.getType(), StringDecoder2.decode(new byte[]{}, 100)) &&
                !TextUtils.equals(adInfo.getStatus(), StringDecoder2.decode(new byte[]{}, 255))) {
            String content = adInfo.getContent();
            Logger.log(StringDecoder2.decode(new byte[]{}, 150) + adInfo.getAdId(),
                    StringDecoder2.decode(new byte[]{}, 52) + content);
            StringBuilder builder = new StringBuilder(content);
            // A suffix is appended unless the content is empty or already contains the marker, so
            // empty content gives an empty key.
            if (!TextUtils.isEmpty(content) && !content.contains(StringDecoder2.decode(new byte[]{}, 245))) {
                builder.append(StringDecoder.decode(new byte[]{}, 124));
            }
            final String adKey = builder.toString();
            Logger.log(StringDecoder.decode(new byte[]{}, 86) + adInfo.getAdId(),
                    StringDecoder.decode(new byte[]{}, 204) + adKey);
            // Readiness is checked on the built key, while reportAd receives the raw content.
            if (isAdReady(adKey)) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 77) + adInfo.getAdId(),
                        StringDecoder2.decode(new byte[]{}, 211) + content + StringDecoder.decode(new byte[]{}, 109));
                reportAd(content);
                // The follow-up is shown 1500 ms later; showAd's result is only discarded.
                MainThread.postDelayed(new Runnable() {
                    public void run() {
                        Logger.log(StringDecoder.decode(new byte[]{}, 144) + adInfo.getAdId(),
                                StringDecoder2.decode(new byte[]{}, 251) + adKey + StringDecoder.decode(new byte[]{}, 202));
                        AdManager2.this.showAd(adKey);
                    }
                }, 1500L);
            } else {
                // Not ready means no follow-up is scheduled and nothing is reported.
                Logger.log(StringDecoder2.decode(new byte[]{}, 54) + adInfo.getAdId(),
                        StringDecoder.decode(new byte[]{}, 233) + adKey + StringDecoder.decode(new byte[]{}, 147));
            }
        }
    }

    /** 分发广告事件：0点击，1展示，2失败，3进度 */
    public void dispatchAdEvent(int eventType, int value) {
        List<AdCallback> cbList = this.callbacks;
        if (cbList != null) {
            for (AdCallback callback : cbList) {
                // Each callback receives the same event; types outside 0 to 3 are ignored. For
                // example, (3, 40) calls onAdProgress(40) on every callback.
                switch (eventType) {
                    case 3:
                        callback.onAdProgress(value);
                        break;
                    case 2:
                        callback.onAdFailed();
                        break;
                    case 1:
                        callback.onAdShow();
                        break;
                    case 0:
                        callback.onAdClicked();
                        break;
                }
            }
        }
    }

    // ==================== 拦截管理 ====================

    /** 加载拦截列表 */
    public final void loadBlockList(Context context) {
        try {
            SecureConfig secureConfig = SecureConfig.shared();
            // The asset path is two decrypted parts joined by a separator string.
            String decrypted1 = secureConfig.decrypt(StringDecoder2.decode(new byte[]{}, 96));
            String concat = decrypted1 + StringDecoder.decode(new byte[]{}, 183);
            SecureConfig secureConfig2 = SecureConfig.shared();
            String decrypted2 = secureConfig2.decrypt(StringDecoder.decode(new byte[]{}, 226));
            String fullPath = concat + decrypted2;
            String assetContent = AssetReader.readAssetFile(fullPath, context);
            String tipMsg = StringDecoder2.decode(new byte[]{}, 5) + assetContent;
            Logger.log(StringDecoder.decode(new byte[]{}, 79), tipMsg);
            // Empty asset content leaves blockList unchanged, which means all activities stay
            // allowed if it was never loaded.
            if (!TextUtils.isEmpty(assetContent)) {
                // The asset text is decoded by TextCodec before being parsed as JSON.
                String jsonStr = TextCodec.decodeString(assetContent);
                String tag = StringDecoder.decode(new byte[]{}, 222);
                String logMsg = StringDecoder.decode(new byte[]{}, 168) + jsonStr;
                Logger.log(tag, logMsg);
                JSONObject jsonObj = new JSONObject(jsonStr);
                // The array is replaced only when the key is present.
                if (jsonObj.has(StringDecoder2.decode(new byte[]{}, 5))) {
                    blockList = jsonObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 5));
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught; blockList keeps its previous value.
            e.printStackTrace();
        }
    }

    /** 检查Activity是否允许显示广告 */
    public final boolean isAllowedActivity(String activityName) {
        String logMsg = StringDecoder.decode(new byte[]{}, 202) + activityName;
        Logger.log(StringDecoder2.decode(new byte[]{}, 74), logMsg);

        // An empty name or no loaded list allows the activity.
        if (!TextUtils.isEmpty(activityName) && blockList != null) {
            for (int i = 0; i < blockList.length(); i++) {
                try {
                    // Matching ignores case and works both ways: "main.SplashActivity" against
                    // "splash" blocks because the name contains the entry, and an entry containing
                    // the whole name blocks too.
                    String lowerActivity = activityName.toLowerCase();
                    String blockedItem = blockList.getString(i).toLowerCase();
                    // Empty entries are skipped, since an empty string would otherwise be
                    // contained in every name.
                    if (!TextUtils.isEmpty(blockedItem) &&
                            (lowerActivity.contains(blockedItem) || blockedItem.contains(lowerActivity))) {
                        return false;
                    }
                } catch (JSONException e) {
                    // A bad entry is skipped and the loop moves on to the next one.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // ==================== 工具方法 ====================

    /** 通过反射查找当前Activity */
    public Activity findTopActivity() {
        try {
            // Loads a class by name, gets an instance from one of its static no-argument methods
            // and reads a private map from it.
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 175));
            Method accessor = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 220));
            Object instance = accessor.invoke(null);

            Field mapField = targetClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 148));
            mapField.setAccessible(true);
            Map<?, ?> recordMap = (Map<?, ?>) mapField.get(instance);

            // Returns the activity field of the first map value whose boolean field is false.
            for (Object record : recordMap.values()) {
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 53));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 201));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (ClassNotFoundException e) {
            // Any of these reflection failures ends in null, which showInterstitialAd treats as a
            // cue to use its fallback.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 上报广告 */
    public void reportAd(String adType) {
        // 使用SdkBridge上报广告
        SdkBridge.trackAdSkip(adType);
    }

    /** 隐藏广告 */
    public void hideAd(AdInfo adInfo) {
        // Hiding is delegated to AdController's validity check for this ad.
        AdController.getInstance3().checkAdValid(adInfo);
    }

    /**
     * Returns the instance kept by Singleton for this class.
     */
    public static AdManager2 getDefault() {
        return (AdManager2) Singleton.getInstance(AdManager2.class);
    }

    public final void addCallback(AdCallback callback) {
        this.callbacks.add(callback);
    }

    public void addListener(AdStateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Slots are only added elsewhere; this removes one without taking the adSlots lock.
     */
    public void removeSlot(AdSlot slot) {
        adSlots.remove(slot);
    }

    /**
     * Static entry used by the lifecycle callbacks to reach isAllowedActivity.
     */
    public static boolean checkActivityAllowed(AdManager2 adManager, String activityName) {
        return adManager.isAllowedActivity(activityName);
    }

    // ==================== 静态访问方法 ====================

    public static int decrementStartedCount(final AdManager2 adManager2) {
        // Post-decrement: returns the count before it was lowered.
        return adManager2.startedCount--;
    }

    public static int getStartedCount(final AdManager2 adManager2) {
        return adManager2.startedCount;
    }

    /**
     * Post-increment: returns the count before it was raised.
     */
    public static int incrementStartedCount(final AdManager2 adManager2) {
        return adManager2.startedCount++;
    }

    public static boolean isPendingShow(final AdManager2 adManager2) {
        return adManager2.pendingShow;
    }

    public static boolean isAdShowing(final AdManager2 adManager2) {
        return adManager2.adShowing;
    }

    /**
     * Returns the value just written.
     */
    public static boolean setPendingShow(final AdManager2 adManager2, final boolean b) {
        adManager2.pendingShow = b;
        return b;
    }

    /**
     * Returns the live list itself, so callers share it with the dispatch loops.
     */
    public static ArrayList getAdSlots(final AdManager2 adManager2) {
        return adManager2.adSlots;
    }

    public static int getDismissCount(final AdManager2 adManager2) {
        return adManager2.dismissCount;
    }
}
