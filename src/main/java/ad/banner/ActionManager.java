/*
 * Routes ad actions to one of seven format-specific managers, chosen by the action-type string
 * each AdInfo carries, and all seven are built once inside a lazily created singleton. Loading
 * paths first ask the SDK initializer whether it is ready. If it is not, they store the request,
 * either as the single pendingAction or in the id-keyed pendingActions map, and start
 * initialization. The success callback then dispatches the stored single request and replays the
 * queued ones. Comparison strings and log text are produced by the decoder classes at run time.
 */
package ad.banner;

import android.app.Activity;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.Logger;
import ad.container.AdController;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionManager {
    /**
     * Assigned only by getInstance, but public, so outside code can also replace or clear it.
     */
    public static ActionManager instance;
    public BannerAdManager ackHandler;
    public InterstitialAdManager storeHandler;
    public TemplateAdManager pageHandler;
    public FeedAdController dialogHandler;
    public FullScreenAdFacade sessionHandler;
    public XiaomiRewardVideoAdapter shareHandler;
    public FullScreenAdManager trackHandler;

    /**
     * Deferred actions keyed by the ad id as text; a second action with the same id replaces the
     * first, so only the latest one per id is replayed.
     */
    public Map<String, AdInfo> pendingActions = new HashMap<>();
    /**
     * Single request saved by execute before initialization and dispatched by onSuccess with the
     * type captured by the initialize call that started init.
     */
    public AdInfo pendingAction;
    /**
     * Set when an init call starts and cleared only inside onSuccess, so until success every
     * further initialize call does nothing.
     */
    public boolean syncing;

    /**
     * Each manager is built and then sent one setup or probe call; the return values of these
     * calls are not kept.
     */
    public ActionManager() {
        ackHandler = new BannerAdManager();
        ackHandler.computeBannerWidth();

        storeHandler = new InterstitialAdManager();
        storeHandler.isValid();

        pageHandler = new TemplateAdManager();
        pageHandler.checkSupport();

        dialogHandler = new FeedAdController();
        dialogHandler.init();

        sessionHandler = new FullScreenAdFacade();
        sessionHandler.isSupported();

        shareHandler = new XiaomiRewardVideoAdapter();
        shareHandler.isSupported();

        trackHandler = new FullScreenAdManager();
        trackHandler.isSupported();
    }

    public static ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    /**
     * Does nothing; the activity argument is unused.
     */
    public void onActivityCreated(Activity activity) {}

    /**
     * Activity 销毁时移除其中的横幅
     */
    public void destroy(Activity activity) {
        // The activity is not passed on, so the banner manager's clearBanners runs the same way
        // whichever activity is destroyed.
        ackHandler.clearBanners();
    }

    /**
     * 执行广告动作
     */
    public void handleAction(AdInfo adInfo) {
        // The action type must be non-null, since every branch calls equals on it.
        String actionType = adInfo.getActionType();
        String message = StringDecoder2.decode(new byte[]{}, 143) + actionType;
        Logger.log(StringDecoder.decode(new byte[]{}, 3), message);

        // The first matching branch wins; a type that matches none is logged and otherwise
        // ignored.
        if (actionType.equals(StringDecoder2.decode(new byte[]{}, 49))
                || actionType.equals(StringDecoder2.decode(new byte[]{}, 240))
                || actionType.equals(StringDecoder2.decode(new byte[]{}, 199))
                || actionType.equals(StringDecoder2.decode(new byte[]{}, 86))) {
            dialogHandler.releaseAd(adInfo);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 160))) {
            pageHandler.removeAd(adInfo);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 141))) {
            // Two different action types, this one and the last branch, both release through the
            // full-screen manager.
            trackHandler.release(adInfo);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 230))) {
            ackHandler.requestAd(adInfo);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 68))) {
            shareHandler.finishAd(adInfo);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 112))) {
            sessionHandler.release(adInfo);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 185))) {
            trackHandler.release(adInfo);
        }
    }

    /**
     * SDK 未初始化时将广告动作放入待执行队列，否则立即分发
     */
    public void handleDeferredAction(AdInfo ad) {
        String actionType = ad.getActionType();

        // This method only queues and does not start initialization itself; queued actions run
        // when some other path's initialize succeeds and onSuccess replays them.
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            pendingActions.put("" + ad.getAdId(), ad);
            return;
        }

        // The log line includes the current queue size, which should be zero once replay has
        // cleared the map.
        String message = StringDecoder.decode(new byte[]{}, 34) + actionType + StringDecoder.decode(new byte[]{}, 34) + ad.getAdId() + StringDecoder2.decode(new byte[]{}, 9) + pendingActions.size();
        Logger.log(StringDecoder2.decode(new byte[]{}, 224), message);

        if (actionType.equals(StringDecoder2.decode(new byte[]{}, 56))
                || actionType.equals(StringDecoder.decode(new byte[]{}, 89))
                || actionType.equals(StringDecoder2.decode(new byte[]{}, 163))
                || actionType.equals(StringDecoder.decode(new byte[]{}, 129))) {
            dialogHandler.loadAdByType(ad);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 102))) {
            // The banner path builds its callback from the controller singleton rather than taking
            // one from the caller, unlike handleActionWithCallback.
            ackHandler.loadDelayed(ad, AdController.getInstance3().createNativeCallback(ad));
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 126))) {
            sessionHandler.destroy(ad);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 88))) {
            pageHandler.showOnMain(ad);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 157))) {
            // These three branches log type, id and position before loading; the first two both
            // load through the full-screen manager.
            String msg1 = StringDecoder2.decode(new byte[]{}, 53) + actionType + StringDecoder.decode(new byte[]{}, 10) + ad.getAdId() + StringDecoder.decode(new byte[]{}, 111) + ad.getPosition();
            Logger.log(StringDecoder.decode(new byte[]{}, 47), msg1);
            trackHandler.loadAd(ad);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 108))) {
            String msg2 = StringDecoder2.decode(new byte[]{}, 177) + actionType + StringDecoder2.decode(new byte[]{}, 154) + ad.getAdId() + StringDecoder.decode(new byte[]{}, 155) + ad.getPosition();
            Logger.log(StringDecoder.decode(new byte[]{}, 7), msg2);
            trackHandler.loadAd(ad);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 150))) {
            String msg3 = StringDecoder.decode(new byte[]{}, 111) + actionType + StringDecoder2.decode(new byte[]{}, 197) + ad.getAdId() + StringDecoder.decode(new byte[]{}, 227) + ad.getPosition();
            Logger.log(StringDecoder2.decode(new byte[]{}, 38), msg3);
            shareHandler.loadAd(ad);
        }
    }

    /**
     * 触发 SDK 初始化，始终返回 true
     */
    public boolean isSupported(String... args) {
        // Only the first argument is used, as the slot id, so an empty array throws
        // ArrayIndexOutOfBoundsException; the null type is what dispatchLoad receives if a saved
        // pendingAction is replayed by this init.
        initialize(args[0], null);
        return true;
    }

    /**
     * 加载广告；SDK 未初始化时先保存并初始化
     */
    public void execute(AdInfo ad, String type) {
        // While an init is already pending, the request is still saved but initialize returns at
        // once. A later call therefore overwrites the earlier saved request, and the type used at
        // replay is the one from the first call.
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            pendingAction = ad;
            initialize(ad.getSlotId(), type);
        } else {
            dispatchLoad(ad, type);
        }
    }

    /**
     * 根据参数构造广告信息并分发加载
     */
    public void track(String userActionType, String slotId, String eventType, String func) {
        // Unlike execute, nothing is saved before initializing, so this event is dropped and only
        // init is started.
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            initialize(slotId, func);
        } else {
            // A fresh AdInfo is built from the four arguments plus two fixed entries; func is both
            // stored in it and used as the dispatch type.
            Map<String, String> extras = new HashMap<>();
            extras.put(StringDecoder2.decode(new byte[]{}, 156), userActionType);
            extras.put(StringDecoder.decode(new byte[]{}, 55), slotId);
            extras.put(StringDecoder2.decode(new byte[]{}, 59), eventType);
            extras.put(StringDecoder.decode(new byte[]{}, 242), func);
            extras.put(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 16));
            extras.put(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 253));

            AdInfo adInfo = new AdInfo(extras);
            dispatchLoad(adInfo, func);
        }
    }

    /**
     * SDK 初始化
     */
    public void initialize(String slotId, final String extra) {
        // The first check skips work once the SDK is ready; the second stops a second init call
        // while one is pending.
        if (!MiMoSdkInitializer.getInstance().isInitialized() && !syncing) {
            syncing = true;
            // Only onSuccess is overridden, so syncing is reset only on success.
            MiMoSdkInitializer.getInstance().init(slotId, new MiMoSdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    syncing = false;
                    String msg = StringDecoder.decode(new byte[]{}, 40) + pendingActions.size();
                    Logger.log(StringDecoder2.decode(new byte[]{}, 63), msg);

                    if (pendingAction != null) {
                        // extra comes from the initialize call that started init, which may differ
                        // from the type passed to the execute that set pendingAction.
                        dispatchLoad(pendingAction, extra);
                    }
                    if (pendingActions != null && pendingActions.size() > 0) {
                        // a failed init queues the actions again, so replay a copy
                        List<AdInfo> actions = new ArrayList<>(pendingActions.values());
                        pendingActions.clear();
                        for (AdInfo action : actions) {
                            // The SDK now reports itself initialized, so each action is dispatched
                            // rather than queued, in HashMap iteration order rather than arrival
                            // order.
                            handleDeferredAction(action);
                        }
                    }
                }
            });
        }
    }

    /**
     * 执行广告动作并带回调
     */
    public void handleActionWithCallback(AdInfo adInfo, NativeAdCallback callback) {
        String actionType = adInfo.getActionType();

        // Same routing shape as handleDeferredAction, but the caller's callback is passed through
        // to the manager.
        if (actionType.equals(StringDecoder2.decode(new byte[]{}, 164))
                || actionType.equals(StringDecoder.decode(new byte[]{}, 219))
                || actionType.equals(StringDecoder.decode(new byte[]{}, 95))
                || actionType.equals(StringDecoder.decode(new byte[]{}, 118))) {
            dialogHandler.onAdAttached(adInfo, callback);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 238))) {
            ackHandler.loadDelayed(adInfo, callback);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 16))) {
            sessionHandler.setListener(adInfo, callback);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 72))) {
            String msg1 = StringDecoder2.decode(new byte[]{}, 135) + actionType + StringDecoder2.decode(new byte[]{}, 100) + adInfo.getAdId() + StringDecoder.decode(new byte[]{}, 132) + adInfo.getPosition();
            Logger.log(StringDecoder2.decode(new byte[]{}, 97), msg1);
            shareHandler.showAd(adInfo, callback);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 252))) {
            String msg2 = StringDecoder.decode(new byte[]{}, 96) + actionType + StringDecoder.decode(new byte[]{}, 140) + adInfo.getAdId() + StringDecoder2.decode(new byte[]{}, 112) + adInfo.getPosition();
            Logger.log(StringDecoder.decode(new byte[]{}, 81), msg2);
            trackHandler.showAd(adInfo, callback);
        } else if (actionType.equals(StringDecoder2.decode(new byte[]{}, 84))) {
            // The template path does not use the callback.
            pageHandler.showOnMain(adInfo);
        } else if (actionType.equals(StringDecoder.decode(new byte[]{}, 102))) {
            String msg3 = StringDecoder2.decode(new byte[]{}, 134) + actionType + StringDecoder2.decode(new byte[]{}, 67) + adInfo.getAdId() + StringDecoder.decode(new byte[]{}, 217) + adInfo.getPosition();
            Logger.log(StringDecoder2.decode(new byte[]{}, 78), msg3);
            // This branch and the one above both show through the full-screen manager with the
            // caller's callback.
            trackHandler.showAd(adInfo, callback);
        }
    }

    /**
     * 根据类型分发加载
     */
    public final void dispatchLoad(AdInfo ad, String adType) {
        // TextUtils.equals accepts null, so a null type simply falls through to the feed
        // controller, as does any type except this one decoded value.
        if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 225))) {
            sessionHandler.load(ad);
        } else {
            dialogHandler.loadAd(ad);
        }
    }

    /**
     * 释放广告资源
     */
    public void releaseAd(AdInfo adInfo) {
        // All seven managers are asked to drop the ad, so the caller need not know which format
        // loaded it; each call is made even if only one manager holds the ad.
        ackHandler.removeAd(adInfo);
        storeHandler.destroyAd(adInfo);
        pageHandler.cleanup(adInfo);
        dialogHandler.removeAdView(adInfo);
        sessionHandler.release(adInfo);
        shareHandler.destroyAd(adInfo);
        trackHandler.destroyAd(adInfo);
    }
}
