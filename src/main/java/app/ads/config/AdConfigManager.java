/*
 * Brings up three ad SDKs (Toutiao through TTAdSdk, Tencent through GDTAdSdk, and Jingdong through
 * LocationProvider) from an AdConfig that holds their keys, and tells an AdsReleaseListener once
 * when startup ends. After init creates the singleton, configure stores the app id and listener
 * and starts loadCachedConfig. That method applies a cached config file on the c_2.f executor,
 * initializes the SDKs from it, then asks InitConfigRequest for a fresh config. The request
 * answers through a(AdConfig), which retries any SDK not yet marked initialized and rewrites the
 * cache, or through a(int), which releases. setPersonalizedAds pushes the static personalized-ads
 * flag to the Toutiao, Mimo and Tencent settings.
 */
package app.ads.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.xiaomi.ad.common.device.b;
import com.xiaomi.ad.common.diagnosis.DiagnosisStep;
import com.xiaomi.ad.common.diagnosis.f;
import com.xiaomi.ad.common.network.e;
import com.xiaomi.ad.common.util.AndroidUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.a;
import com.xiaomi.ad.common.util.c_2;
import com.xiaomi.ad.mediation.internal.loader.TaskCreateInterceptor;
import com.xiaomi.ad.mediation.internal.track.InitAction;
import com.xiaomi.ad.mediation.internal.track.MediationTracker;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;

import app.PersonalAdsSetting;

import app.ads.common.AdsReleaseListener;
import app.ads.common.ConfigStore;

import jad.sdk.core.LocationProvider;
import jad.sdk.core.ReportLimiter;
import jad.sdk.core.base.AdConfigBase;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置管理类，用于多个DSP的初始化
 */
@SuppressLint("WrongConstant")
public class AdConfigManager implements e.d_2<AdConfig> {
    /**
     * Current config. It stays null until the cache file or a successful request supplies one, and
     * each successful response replaces it wholesale.
     */
    public AdConfig config;
    //头条SDK是否已初始化
    public boolean toutiaoInitialized = false;
    //腾讯SDK是否已初始化
    public boolean tencentInitialized = false;
    //京东SDK是否已初始化
    public boolean jingdongInitialized = false;
    //广告释放监听
    public AdsReleaseListener listener;
    /**
     * Set once by releaseAds and never cleared, so the listener fires at most once per instance,
     * even across refreshConfig.
     */
    public boolean released = false;
    public InitConfigRequest configRequest;
    /**
     * Volatile singleton written by init. getInstance returns null before init runs, and
     * InitConfigRequest dereferences it when it builds a request.
     */
    public static volatile AdConfigManager instance;
    /**
     * Process-wide flag, true by default; setPersonalizedAds is the only method that changes it.
     */
    public static boolean personalizedAdsEnabled = true;
    /**
     * App id from configure. It is sent as the ai field of every config request and as placementid
     * in init tracking.
     */
    public String placementId;
    public MIMOAdSdkConfig sdkConfig;
    public MediationTracker tracker;
    public Context context;
    public Handler mainHandler;

    /**
     * Registers this manager as the callback of its first config request before anything can send
     * it. Only the application context is kept, and the handler is bound to the main looper for
     * Toutiao init.
     */
    public AdConfigManager(Context context) {
        configRequest = new InitConfigRequest();
        configRequest.a(this);
        this.context = context.getApplicationContext();
        tracker = new MediationTracker(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 初始化 SDK
     * @param context 宿主 APP 的 Context
     */
    public static void init(Context context) {
        // Creates the instance only when none exists yet; later calls keep the first instance and
        // its context.
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                instance = new AdConfigManager(context);
            }
        }
    }

    /**
     * 头条广告，个性化设置默认打开
     *
     * @return 个性化广告推送是否开启
     */
    public static boolean isPersonalizedAds() {
        // Reads the same static flag as isPersonalizedAdsEnabled.
        return personalizedAdsEnabled;
    }


    /**
     * 个性化广告推送
     */
    public static boolean isPersonalizedAdsEnabled() {
        return personalizedAdsEnabled;
    }

    /**
     * set personalized ads
     *
     * @param enabled enabled or not
     */
    public static void setPersonalizedAds(boolean enabled) {
        // Returns early when the value is unchanged, so the SDK calls below run only on a real
        // switch.
        if (personalizedAdsEnabled == enabled) {
            return;
        }
        // Toutiao takes a live update only once its init has succeeded. Before that, initToutiao
        // picks the flag up through isPersonalizedAds when it builds its config.
        if (TTAdSdk.isInitSuccess()) {
            TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(buildPersonalizedJson(enabled).replace("\"", "\\\"")).build());
        }

        MimoSdk.setPersonalizedAdEnabled(enabled);
        PersonalAdsSetting.setPersonalizedEnabled(enabled);
        // Tencent takes the inverted value: enabled passes 0, disabled passes 1.
        GlobalSetting.setPersonalizedState(enabled ? 0 : 1);
        // Stored after the SDK calls, so if one of them throws, the flag keeps its old value and a
        // retry with the same argument is not skipped by the check above.
        personalizedAdsEnabled = enabled;
    }

    /**
     * Builds the Toutiao data payload: a one-element JSON array whose object has name
     * personal_ads_type and value 1 when personalized, 0 otherwise. Any JSON exception yields an
     * empty string. Callers escape every double quote with a backslash before passing the text to
     * TTAdConfig.Builder.data.
     */
    public static String buildPersonalizedJson(boolean personalized) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", personalized ? 1 : 0);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            return jsonArray.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取 SDK 单例
     */
    public static AdConfigManager getInstance() {
        return instance;
    }


    /**
     * Static forwarder to buildTtAdConfig, used by the anonymous Runnable in initToutiao. The
     * other static helpers below that take an AdConfigManager serve the same inner classes.
     */
    public static TTAdConfig buildTtConfig(AdConfigManager adConfigManager, String key, boolean personalized) {
        return adConfigManager.buildTtAdConfig(key, personalized);
    }

    /**
     * Assembles the Toutiao init config from the key, the app's label, and the debug flag of the
     * MIMOAdSdkConfig given to configure (false when none was given). The custom controller denies
     * install-list and location access, and the personalized payload is escaped as in
     * setPersonalizedAds.
     */
    public final TTAdConfig buildTtAdConfig(String key, boolean personalized) {
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(key)
                .useTextureView(true)  //使用TextureView控件播放视频
                .appName(AndroidUtils.getApplicationName(context, context.getPackageName()))
                .titleBarTheme(1)
                .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)  //是否在锁屏场景支持展示广告落地页
                .debug(sdkConfig != null && sdkConfig.isDebug())
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)    //是否支持多进程
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false; //是否能获取安装列表，true允许获取，false禁止获取
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;  //是否能获取地理位置信息，true允许获取，false禁止获取
                    }
                })
                .data(buildPersonalizedJson(personalized).replace("\"", "\\\""))
                .build();

        MLog.d("ApiConfigModel", "Init TTAdConfig： " + ttAdConfig.getData());
        return ttAdConfig;
    }

    /**
     * Starts Toutiao and is the only path that ends startup: success, fail, an exception, or a
     * null key each lead to releaseAds. The key is read once before the post, so the Runnable uses
     * that value even if config is replaced in the meantime.
     */
    public final void initToutiao() {
        final String key = config.getToutiaoKey();
        if (key != null) {
            AndroidUtils.runOnMainThread(mainHandler, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Personalization is read when the Runnable runs, so a change made before
                        // then is included.
                        TTAdSdk.init(getContext(AdConfigManager.this), buildTtConfig(AdConfigManager.this, key, isPersonalizedAds()), new TTAdSdk.InitCallback() {
                            @Override
                            public void success() {
                                MLog.i("ApiConfigModel", "ToutiaoSDK init success");
                                TaskCreateInterceptor.setBytedanceInitState(true);
                                ConfigStore.saveToutiaoKey(key);
                                reportInit(AdConfigManager.this, getContext(AdConfigManager.this), key, "bytedance");
                                // Only success sets the flag. After fail or an exception it stays
                                // false, and the next a(AdConfig) tries again.
                                setToutiaoInitialized(AdConfigManager.this, true);
                                triggerReleaseAds(AdConfigManager.this);
                            }

                            @Override
                            public void fail(int code, String msg) {
                                MLog.i("ApiConfigModel", "ToutiaoSDK init failed, code = " + code + ", msg = " + msg);
                                f.c(com.xiaomi.ad.common.diagnosis.e.a(DiagnosisStep.KEY_EXCEPTION_WHEN_INIT_TOUTIAO_SDK));
                                // Fail is tracked with the same INIT action as success; the catch
                                // path below does not track.
                                reportInit(AdConfigManager.this, getContext(AdConfigManager.this),key, "bytedance");
                                triggerReleaseAds(AdConfigManager.this);
                            }
                        });
                    } catch (Exception e) {
                        MLog.e("ApiConfigModel", "toutiao sdk init ex: ", e);
                        f.c(com.xiaomi.ad.common.diagnosis.e.a(DiagnosisStep.KEY_EXCEPTION_WHEN_INIT_TOUTIAO_SDK));
                        triggerReleaseAds(AdConfigManager.this);
                    }
                }
            });

        } else {
            // Without a Toutiao key there is nothing to wait for, so startup ends at once.
            releaseAds();
        }
    }

    /**
     * Fetches a new config and lets its arrival re-run Toutiao and Tencent init.
     */
    public void refreshConfig() {
        MLog.d("ApiConfigModel", "Start to refresh config");
        // When configRequest.d() returns true, nothing is reset and no request is sent.
        if (configRequest.d()) {
            MLog.w("ApiConfigModel", "Config has been refreshing already");
            return;
        }
        // Clearing these two flags makes a(AdConfig) init both SDKs again with the new keys. The
        // Jingdong flag is left as is, so Jingdong is not re-run.
        toutiaoInitialized = false;
        tencentInitialized = false;
        TaskCreateInterceptor.setBytedanceInitState(false);
        // Re-registers this manager as callback before sending, which also covers an
        // InitConfigRequest created by resetConfigRequest.
        configRequest.a(this);
        configRequest.requestConfig(context, placementId);
    }

    /**
     * Writes config.toJson, as a task submitted to c_2.f, to
     * mi_mediation_sdk_files/dspapi_config.json. This is the same file loadCachedConfig reads on
     * the next configure.
     */
    public final void saveConfigCache(final AdConfig config) {
        c_2.f.submit(new Runnable() {
            @Override
            public void run() {
                File file = a.a(getContext(AdConfigManager.this), "mi_mediation_sdk_files", "dspapi_config.json");
                String result = config.toJson();
                MLog.d("ApiConfigModel", "Save config to cache");
                com.xiaomi.ad.common.io.a.a(result, file);
            }
        });
    }

    /**
     * 广告配置管理器
     *
     * @param appId    广告平台的appId
     * @param config   广告配置信息
     * @param listener 广告初始化结果释放的监听
     */
    public void configure(String appId, MIMOAdSdkConfig config, AdsReleaseListener listener) {
        this.placementId = appId;
        this.sdkConfig = config;
        this.listener = listener;
        // Everything starts from here: the cache read, SDK init and the network request all follow
        // from this call.
        loadCachedConfig();
    }

    /**
     * Runs GDTAdSdk.init on the calling thread, and any Throwable counts as failure.
     */
    public final void initTencent() {
        String key = config.getTencentKey();
        if (key != null) {
            boolean success;
            try {
                GDTAdSdk.init(context, key);
                success = true;
            } catch (Throwable e) {
                success = false;
            }
            if (success) {
                MLog.d("ApiConfigModel", "Tencent SDK init success");
            } else {
                f.c(com.xiaomi.ad.common.diagnosis.e.a(DiagnosisStep.KEY_EXCEPTION_WHEN_INIT_TENCENT_SDK));
                MLog.e("ApiConfigModel", "Tencent SDK init failed");
            }
            // The key is saved only on success, but the interceptor state is set and the init is
            // tracked on both outcomes.
            if (success) {
                ConfigStore.getInstance().saveTencentKey(key);
            }
            TaskCreateInterceptor.setTencentInitState(true);
            trackInitAction(context, key, "tencent");
            // A failed init leaves the flag false, so a later a(AdConfig) retries. A null key
            // skips everything and also leaves it false.
            tencentInitialized = success;
        }
    }

    /**
     * Jingdong init goes through LocationProvider with a ReportLimiter. Every step after that
     * init, including saving the key and tracking, sits in the try, so it runs only if nothing
     * before it threw.
     */
    public final void initJingdong() {
        String jingdongKey = config.getJingdongKey();
        if (jingdongKey != null) {
            try {
                ReportLimiter.Builder builder = new ReportLimiter.Builder();
                builder.appId(jingdongKey);
                builder.debugMode(sdkConfig != null && sdkConfig.isDebug());
                // This AdConfigBase reports debug mode as false whatever the builder's debugMode
                // is, and returns b.a().a(context) as the request URL.
                builder.sdkConfig(new AdConfigBase() {
                    @Override
                    public boolean isDebugMode() {
                        return false;
                    }

                    @Override
                    public String getRequestUrl() {
                        return b.a().a(getContext(AdConfigManager.this));
                    }
                });
                ReportLimiter build = builder.build();
                // Requires the application context to be an Application instance; a failed cast
                // lands in the catch below.
                LocationProvider.init((Application) context.getApplicationContext(), build);
                TaskCreateInterceptor.setJingdongInitState(true);
                ConfigStore.getInstance().saveJingdongKey(jingdongKey);
                trackInitAction(context, jingdongKey, "jingdong");
                jingdongInitialized = true;
                MLog.d("ApiConfigModel", "Jingdong SDK init Success");
            } catch (Exception e) {
                f.c(com.xiaomi.ad.common.diagnosis.e.a(DiagnosisStep.KEY_EXCEPTION_WHEN_INIT_JINGDONG_SDK));
                MLog.d("ApiConfigModel", "Jingdong SDK init failed", e);
            }
        }
    }

    /**
     * Runs on c_2.f. On a first launch with no file, config stays null, so no SDK starts here and
     * only the request runs. On a later launch, the cached keys start all three SDKs before the
     * network reply arrives.
     */
    public final void loadCachedConfig() {
        c_2.f.submit(new Runnable() {
            @Override
            public void run() {
                File file = a.a(getContext(AdConfigManager.this), "mi_mediation_sdk_files", "dspapi_config.json");
                if (file.exists()) {
                    String json = com.xiaomi.ad.common.io.a.a(file);
                    if (!TextUtils.isEmpty(json)) {
                        AdConfig cache = AdConfig.fromCache(json);
                        MLog.d("ApiConfigModel", "Read cached config " + json);
                        // The cache applies only when config is still null, so a network result
                        // already delivered through a(AdConfig) is not overwritten by older data.
                        if (getConfig(AdConfigManager.this) == null) {
                            setConfig(AdConfigManager.this, cache);
                        }
                    }
                }

                // Init order here is Tencent, Jingdong, Toutiao, the same as in a(AdConfig).
                if (getConfig(AdConfigManager.this) != null) {
                    triggerTencentInit(AdConfigManager.this);
                    triggerJingdongInit(AdConfigManager.this);
                    triggerToutiaoInit(AdConfigManager.this);
                }
                // The request is sent whether or not a cache existed; its answer arrives through
                // a(AdConfig) or a(int).
                getConfigRequest(AdConfigManager.this).requestConfig(getContext(AdConfigManager.this), getPlacementId(AdConfigManager.this));
            }
        });
    }

    public AdConfig getCachedConfig() {
        return config;
    }

    /**
     * Synchronized around the released flag, so concurrent callers such as the Toutiao callbacks
     * and a(int) deliver onReleased only once. A null listener still marks the manager released.
     */
    public final synchronized void releaseAds() {
        if (!released) {
            released = true;
            if (listener != null) {
                listener.onReleased();
            }
        }
    }

    /**
     * Replaces the request object without registering this manager on it; refreshConfig registers
     * before sending.
     */
    public void resetConfigRequest() {
        configRequest = new InitConfigRequest();
    }

    @Override
    public void a(AdConfig result) {
        config = result;
        if (!tencentInitialized) {
            initTencent();
        }
        if (!jingdongInitialized) {
            initJingdong();
        }
        if (!toutiaoInitialized) {
            initToutiao();
        }
        saveConfigCache(result);
    }

    @Override
    public void a(int errorCode) {
        MLog.w("ApiConfigModel", "request apiConfig failed");
        releaseAds();
    }

    public static void reportInit(AdConfigManager model, Context context, String appKey, String dsp) {
        model.trackInitAction(context, appKey, dsp);
    }

    /**
     * Records one INIT action carrying the key as dcid, the DSP name, and the placementId from
     * configure.
     */
    public final void trackInitAction(Context context, String dcid, String from) {
        InitAction.Builder builder = new InitAction.Builder(context);
        builder.dcid(dcid)
                .dsp(from)
                .placementid(placementId)
                .action("INIT");
        tracker.trackAction(builder.build());

    }

    public static Context getContext(AdConfigManager adConfigManager) {
        return adConfigManager.context;
    }

    public static void triggerReleaseAds(AdConfigManager adConfigManager) {
        adConfigManager.releaseAds();
    }

    /**
     * Returns the value it set.
     */
    public static boolean setToutiaoInitialized(AdConfigManager adConfigManager, boolean initialized) {
        adConfigManager.toutiaoInitialized = initialized;
        return initialized;
    }

    public static void triggerToutiaoInit(AdConfigManager adConfigManager) {
        adConfigManager.initToutiao();
    }

    public static InitConfigRequest getConfigRequest(AdConfigManager adConfigManager) {
        return adConfigManager.configRequest;
    }

    public static String getPlacementId(AdConfigManager adConfigManager) {
        return adConfigManager.placementId;
    }

    public static AdConfig getConfig(AdConfigManager adConfigManager) {
        return adConfigManager.config;
    }

    public static AdConfig setConfig(AdConfigManager adConfigManager, AdConfig config) {
        adConfigManager.config = config;
        return config;
    }

    public static void triggerTencentInit(AdConfigManager adConfigManager) {
        adConfigManager.initTencent();
    }

    public static void triggerJingdongInit(AdConfigManager adConfigManager) {
        adConfigManager.initJingdong();
    }
}
