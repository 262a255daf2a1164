/*
 * Runs one ad instance through its load, render and show steps and passes each outcome to an
 * AdListener on the main thread. Callers start with loadAd, which checks the slot, the request
 * limit and the device-ID config, then posts loadAdInner to the main thread. loadAdInner builds an
 * AdData and hands it to the subclass's doLoad. Subclasses implement doLoad, doRender and doShow
 * and report through the notify* methods; each returns early once destroyed and otherwise posts
 * its dispatch* counterpart, which calls the listener. Failures are logged and sent to
 * ErrorReporter with numeric codes.
 */
package ad.banner2;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import jad.sdk.core.LocationProvider;
import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.base.AdConfigBase;
import ads.jad.cache.AdData;
import ads.jad.cache.SizeValue;
import ads.sdk.lib.core.fallback.FallbackHandler;
import jad.sdk.core.http.DeviceIdCache;
import jad.sdk.core.http.NetworkUtil;
import ads.sdk.lib.core.listener.AdListener;
import ad.loader.AdServiceFactory;
import ad.loader.ExpressAdLoader;
import app.analytics.data.ErrorReporter;
import ad.nativeslot.result.Result;
import ad.nativeslot.result.ResultFactory;
import ads.sdk.lib.core.service.ServiceLocator;
import ads.sdk.lib.core.settings.AdSettingsManager;
import ads.sdk.lib.core.slot.AdSlot;
import app.config3.ConfigLoader;
import app.location.util.AppContext;
import app.location.util.JsonUtil;
import app.location.util.LogUtil;
import app.location.util.MainThread;
import app.location.util.UuidUtil;


import org.json.JSONObject;

public abstract class AdBaseView {
    /**
     * The ad type feeds the AdData builder, the request-limit lookup in checkRequest, every event
     * report and the "adt" field of buildErrorInfo.
     */
    public abstract SdkConfig.AdType getAdType();

    /**
     * Called on the main thread by renderAd; a throw is turned into a render failure with code
     * 20032.
     */
    public abstract void doRender(Context context) throws Throwable;

    /**
     * Receives the AdData just built by loadAdInner, on the main thread; a throw is caught in
     * loadAd's runnable and reported as load failure 20029.
     */
    public abstract void doLoad(Context context, AdData adData) throws Throwable;

    /**
     * Called by show; parentView is null when reached through showOnActivity, so implementations
     * must handle a null parent.
     */
    public abstract void doShow(Context context, ViewGroup parentView) throws Throwable;

    // 默认不提供 fallbackHandler
    public FallbackHandler createFallbackHandler(float ratio) {
        // Invoked from the base constructor, so an override runs before the subclass's field
        // initializers and constructor body and cannot rely on that state.
        return null;
    }

    /**
     * Null until loadAdInner builds it; reportRenderSuccess and renderAd's error path read it, so
     * rendering must follow a load.
     */
    public AdData adData;
    /**
     * A fresh UUID for each loadAdInner call, shared by the request-body log and the render report
     * of that attempt.
     */
    public String requestId;
    /**
     * Volatile because destroy may run on a different thread from the notify* checks that read it.
     */
    public volatile boolean destroyed;
    /**
     * Copied from the slot in loadAdInner; logs and buildErrorInfo before that see null.
     */
    public String placementId;
    /**
     * Holds the application context, or AppContext's when none was given; destroy sets it to null.
     */
    public Context context;
    /**
     * 广告行为开始传入的AdSlot 存储
     */
    public final AdSlot adSlot;
    /**
     * Set to null by destroy and by dispatchClose, after which no further listener callbacks fire.
     */
    public AdListener listener;
    public FallbackHandler fallbackHandler;

    /**
     * Fetched from AdServiceFactory on the first load and reused by later loads of this instance.
     */
    public ExpressAdLoader expressAdLoader;

    /**
     * Keeping only the application context means no Activity is retained by the view. A null slot
     * just logs an error here; loadAd then fails with 20033.
     */
    public AdBaseView(Context context, AdSlot adSlot, AdListener listener) {
        this.adSlot = adSlot;
        this.context = context == null ? AppContext.getAppContext() : context.getApplicationContext();

        this.listener = listener;
        if (adSlot != null) {
            fallbackHandler = createFallbackHandler(adSlot.getRatio());
            ConfigLoader.saveDefaultAd(adSlot);
        } else {
            LogUtil.logError("error input  parameter JadPlacementParams ! please check");
        }
    }

    /**
     * Posts show to the main thread with a null parent view.
     */
    public final void showOnActivity(final Activity activity) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                show(activity, null);
            }
        });
    }

    /**
     * On a destroyed instance this calls notifyClose, which returns at once because of the same
     * flag, so the listener hears nothing.
     */
    public final void show(final Context context, final ViewGroup parentView) {
        if (destroyed) {
            LogUtil.logError("\u5f53\u524d\u5e7f\u544a\u5b9e\u4f8b\u5df2\u7ecf\u9500\u6bc1\uff0c\u8bf7\u91cd\u65b0\u521b\u5efa");
            notifyClose();
            return;
        }
        try {
            // Any throw from doShow becomes a close notification plus an error report with code
            // 20030.
            doShow(context, parentView);
        } catch (Throwable e) {
            LogUtil.logError("error for show ad: " + e.getMessage());
            String strInfo = "ERROR===" + Log.getStackTraceString(e);
            notifyClose();
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_LOAD, 20030, e.getMessage());
        }
    }

    /**
     * Checks run in order: slot present, request limit, device-ID config, and only then is the
     * real work posted to the main thread.
     */
    public final void loadAd() {
        if (adSlot == null) {
            notifyLoadFailed(20033, "params is null");
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_REQUEST, 20033, buildErrorInfo());
            return;
        }
        // An oversized width only logs a warning with the width and height; the load continues.
        if (adSlot.getWidth() > 400) {
            LogUtil.logError("\u26a0\ufe0f\u4f20\u5165\u7684\u5c3a\u5bf8\u4e3a\uff08" + adSlot.getWidth() + "\uff0c" + adSlot.getHeight() + ")\uff0c \u8bf7\u68c0\u67e5\u4f20\u5165\u5c3a\u5bf8\u7684\u5355\u4f4d\u662f\u5426\u4e3adp\uff01");
        }
        // checkRequest has already notified the failure and reported it when it returns true, so
        // this just stops.
        if (checkRequest(adSlot)) {
            return;
        }
        // 设置加载的时间
        long time = System.currentTimeMillis();
        // The timestamp goes into AdData through withLoadTime and is the start point of the render
        // cost in reportRenderSuccess.
        adSlot.setLoadTime(time);
        if (fallbackHandler != null) {
            fallbackHandler.handle();
            throw null;
        }
        // 判断广告请求参数合法性  自定义controller信息get
        AdConfigBase config = LocationProvider.getSdkConfig();
        // A missing config only logs; loading continues without the device-ID checks.
        if (config == null) {
            LogUtil.logError("JadCustomController can not be null !");
        } else {
            String oaid = config.getRequestUrl();
            boolean disableAppList = config.isCacheEnabled();
            String imei = config.getPlacementId();

            if (TextUtils.isEmpty(oaid)) {
                LogUtil.logError("oaid can not be null !");
                LogUtil.logDebug("\u26a0\ufe0f oaid\u83b7\u53d6\u4e0d\u6b63\u5e38\uff0c\u8bf7\u6ce8\u610f\u5b9e\u73b0oaid\u63a5\u53e3");
            } else {
                LogUtil.logDebug("\u2705 oaid\u83b7\u53d6\u6b63\u5e38");
            }
            if (!disableAppList && TextUtils.isEmpty(imei)) {
                LogUtil.logError("imei can not be null !");
                LogUtil.logDebug("\u26a0\ufe0f imei\u83b7\u53d6\u4e0d\u6b63\u5e38\uff0c\u8bf7\u6ce8\u610f\u5b9e\u73b0imei\u63a5\u53e3");
            } else {
                LogUtil.logDebug("\u2705 imei\u83b7\u53d6\u6b63\u5e38");
            }
            // 当oaid 和 imei 都没有， 就返回失败
            if (TextUtils.isEmpty(oaid) && !disableAppList && TextUtils.isEmpty(imei)) {
                notifyLoadFailed(20045, "oaid or imei is not set!");
                return;
            }
        }
        // The outer catch covers failures while posting; the inner one covers loadAdInner and
        // doLoad. Both report 20029.
        try {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadAdInner();
                    } catch (Throwable e) {
                        notifyLoadFailed(20029, e.getMessage());
                        ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_LOAD, 20029, e.getMessage());
                        LogUtil.logError("loadAdInner error :" + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            notifyLoadFailed(20029, e.getMessage());
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_LOAD, 20029, e.getMessage());
            LogUtil.logError("loadAd error :" + e.getMessage());
        }
    }

    public final void loadAdInner() throws Throwable {
        // Repeats the null check because this method is public and can be called without loadAd.
        if (adSlot == null) {
            notifyLoadFailed(20033, "params is null");
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_REQUEST, 20033, buildErrorInfo());
            return;
        }
        placementId = adSlot.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            notifyLoadFailed(20011, "placement id is null");
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_REQUEST, 20011, buildErrorInfo());
            return;
        }
        LogUtil.logDebug("================= Start ============== ");

        // A non-null Result carries the failure code and message, both reported and sent to the
        // listener.
        Result result = checkLoadState();
        if (result != null) {
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_REQUEST, result.getCode(), buildErrorInfo());
            notifyLoadFailed(result.getCode(), result.getMessage());
            return;
        }
        // A new request id per attempt keeps each load's reports apart.
        requestId = UuidUtil.generateUuid();
        AdData.JadSlotBuilder builder = new AdData.JadSlotBuilder();
        builder.withAppKey(LocationProvider.getAppId());
        builder.withPlacementId(placementId);
        builder.withSize(adSlot.getWidth(), adSlot.getHeight());
        builder.withTimeout(adSlot.getTimeout());
        builder.withHideClose(adSlot.isHideClose());
        builder.withAdType(getAdType());
        builder.withRequestId(requestId);
        builder.withLoadTime(adSlot.getLoadTime());
        builder.withSlotState(adSlot.getSlotState());
        adData = builder.build();
        adData.getAppKey();
        // Replaces the slot state passed to the builder with the per-placement state from
        // ConfigLoader.
        adData.setSlotState(ConfigLoader.getAdState(placementId));
        if (expressAdLoader == null) {
            expressAdLoader = AdServiceFactory.getInstance().getExpressAdLoader();
        }
        // Runs last, after adData, requestId and placementId are set, since subclasses read them.
        doLoad(getContext(), adData);
    }

    /**
     * Network is checked before the destroyed flag. Example: an offline, destroyed instance gets
     * 20020, not 20022. Null means both checks passed.
     */
    public final Result checkLoadState() {
        boolean netAvailable = NetworkUtil.isNetworkAvailable(getContext());
        if (!netAvailable) {
            return ResultFactory.create(20020, "Network is not available,please check network");
        }
        if (destroyed) {
            return ResultFactory.create(20022, "This ad object has been destroyed ");
        }
        return null;
    }

    // 在主线程渲染广告，失败时回调渲染失败并上报
    public void renderAd() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    doRender(getContext());
                } catch (Throwable e) {
                    LogUtil.logErrorTagged("render ad error", e.getMessage());
                    notifyRenderFailed(20032, e.getMessage());
                    // Needs adData, so a render failure before any load cannot be reported here.
                    ErrorReporter.reportError(adData.getRequestId(), ErrorReporter.ACTION_RENDER, 20032, e.getMessage());
                }
            }
        });
    }


    /**
     * Runnables already posted still run, but their dispatch methods find a null listener and skip
     * the callback.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
        this.context = null;
    }

    public void setAdState(int state) {
        this.adState = state;
    }

    public Context getContext() {
        return context;
    }

    public int slotIndex = -1;

    /**
     * The same instance is returned by every getSizeValue call.
     */
    public final SizeValue sizeValue = new SizeValue();

    public int adState;

    public final SizeValue getSizeValue() {
        return sizeValue;
    }

    /**
     * The destroyed check happens before posting; a later destroy is handled by the null listener
     * in dispatchLoadSuccess.
     */
    public void notifyLoadSuccess() {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] load success, placementId: " + placementId);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchLoadSuccess();
            }
        });
    }

    public final void dispatchLoadSuccess() {
        String LOG_MESSAGE = "seven_back=====onAdLoadCallback====TYPE=" + getAdType();
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        if (listener != null) {
            listener.onAdLoadSuccess();
        }

    }

    /**
     * code and error are captured by the posted runnable and passed unchanged to
     * dispatchLoadFailed.
     */
    public void notifyLoadFailed(int code, String error) {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] load failed, placementId:" + placementId + ", " + code + ", " + error);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchLoadFailed(code, error);
            }
        });
    }

    public final void dispatchLoadFailed(int error, String errorDesc) {
        String LOG_MESSAGE = "seven_back=====onAdLoadFailedCallback====TYPE=" + getAdType() + ",code=" + error + ",error=" + errorDesc;
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        if (fallbackHandler != null) {
            fallbackHandler.dispatch(6);
            throw null;
        }
        if (listener != null) {
            // 拼接请求后台的curl 请求
            if (adData != null && context != null) {
                String url = DeviceIdCache.buildAdUrl(ServiceLocator.getAnConfigurations(), adData.getPlacementId());
                byte[] body = DeviceIdCache.buildExpressRequestBody(context.getApplicationContext(), adData, requestId);
                if (body != null) {
                    String curlPost = "curl -v -H 'content-type:application/x-www-form-urlencoded' '" + url + "' -X POST -d '" + new String(body) + "'";
                    LogUtil.logError(curlPost);
                }
            }
            String msg = errorDesc;
            // An empty description is replaced by a default text so the listener always gets a
            // message.
            if (TextUtils.isEmpty(errorDesc)) {
                msg = "ad load failed!";
            }
            listener.onAdLoadFailed(error, msg);
        }

    }

    /**
     * reportRenderSuccess runs on the calling thread before the post, so adData must already
     * exist.
     */
    public void notifyRenderSuccess(final View adView) {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] render success, placementId: " + placementId);
        reportRenderSuccess();
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchRender(adView);
            }
        });
    }

    public void reportRenderSuccess() {
        adData.setRenderSucTime(System.currentTimeMillis());
        // Cost is render time minus load time. Example: load at 1000 and render at 1450 gives 450
        // ms.
        long cost = adData.getRenderSucTime() - adData.getLoadTime();
        ErrorReporter.reportEvent(requestId, adData.getPlacementId(), SdkConfig.AdNetwork.AN, getAdType(), adData.getSlotState(), 1, cost, 1);
    }

    public final void dispatchRender(View adView) {
        final String LOG_MESSAGE = "seven_back=====onAdRenderCallback====TYPE=" + getAdType();
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        // A wrong thread is only logged; the callbacks below still run.
        if (!threadCheck) {
            LogUtil.logError("seven_back===thread error!!");
        }
        if (listener == null) {

            return;
        }
        // A null view is turned into render failure 20023 instead of a success.
        if (adView == null) {
            if (fallbackHandler != null) {
                fallbackHandler.dispatch(7);
                throw null;
            } else {
                listener.onAdRenderFailed(20023, "ad view is null");

            }
            return;
        }
        // Android throws when adding a view that already has a parent, so the view is detached
        // first and the listener can attach it elsewhere.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (fallbackHandler != null) {
            fallbackHandler.dispatch(2);
            throw null;
        } else {
            listener.onAdRenderSuccess(adView);
        }

    }

    /**
     * Like the other notify methods, this drops the event once destroyed and otherwise posts it to
     * the main thread.
     */
    public void notifyRenderFailed(final int code, final String error) {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] render failed,  placementId:" + placementId + ",  " + code + ", " + error);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchRenderFailed(code, error);
            }
        });
    }

    public void dispatchRenderFailed(int code, String error) {
        final String LOG_MESSAGE = "seven_back=====onAdRenderFailedCallback====TYPE=" + getAdType() + ",code=" + code + ",error=" + error;
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        if (fallbackHandler != null) {
            fallbackHandler.dispatch(7);
            throw null;
        }
        if (listener != null) {
            String msg = error;
            // An empty error text is replaced by a default so the listener always gets a message.
            if (TextUtils.isEmpty(error)) {
                msg = "ad render failed!";
            }
            listener.onAdRenderFailed(code, msg);
        }

    }

    /**
     * Logs the exposure and posts it to the main thread; nothing happens after destroy.
     */
    public void notifyExposure() {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] exposure, placementId: " + placementId);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchExposure();
            }
        });
    }

    public void dispatchExposure() {
        final String LOG_MESSAGE = "seven_back=====onAdShowedCallback====TYPE=" + getAdType();
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        if (listener != null) {
            listener.onAdExposure();
        }

    }

    /**
     * Logs the click and posts it to the main thread; nothing happens after destroy.
     */
    public void notifyClick() {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] clicked, placementId: " + placementId);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchClick();
            }
        });
    }

    public void dispatchClick() {
        final String LOG_MESSAGE = "seven_back=====onAdClickCallback====TYPE=" + getAdType();
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    /**
     * Also called from show when doShow fails or the instance is destroyed.
     */
    public void notifyClose() {
        if (destroyed) {
            return;
        }
        LogUtil.logDebug("[AdCallback] close, placementId: " + placementId);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchClose();
            }
        });
    }

    public void dispatchClose() {
        final String LOG_MESSAGE = "seven_back=====onAdCloseCallback====TYPE=" + getAdType();
        boolean threadCheck = Looper.getMainLooper() == Looper.myLooper();
        if (fallbackHandler != null) {
            fallbackHandler.dispatch(5);
            throw null;
        }
        if (listener != null) {
            listener.onAdDismissed();
        }
        // Clearing the listener after dismissal stops any later callbacks from this instance.
        listener = null;
    }

    /**
     * Looks up the limit config for this ad type and asks whether the placement is limited. On
     * true the failure is notified and reported with that config's error code, and true is
     * returned so loadAd stops.
     */
    public final boolean checkRequest(AdSlot adSlot) {
        int configId = AdSettingsManager.getInstance().getReportLimit(false, getAdType().getValue());
        boolean error = AdSettingsManager.getInstance().isReportLimited(configId, adSlot.getPlacementId());
        if (error) {

            notifyLoadFailed(AdSettingsManager.getInstance().getErrorCode(configId), "request error");
            ErrorReporter.reportError(ErrorReporter.CATEGORY_AD, ErrorReporter.ACTION_LOAD, AdSettingsManager.getInstance().getErrorCode(configId), "request error");
        }
        return error;
    }

    /**
     * adt is the enum ordinal, so it depends on the declaration order of the ad types.
     */
    public String buildErrorInfo() {
        JSONObject errorInfo = new JSONObject();
        JsonUtil.putSafely(errorInfo, "pid", placementId);
        JsonUtil.putSafely(errorInfo, "adt", getAdType().ordinal());
        return errorInfo.toString();
    }
}
