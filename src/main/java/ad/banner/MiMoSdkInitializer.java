/*
 * Initializes the MiMo mediation SDK through a lazily created singleton and keeps the outcome in
 * the shared initialized flag. init returns at once when the flag is already set. Otherwise it
 * builds the SDK config from the package name and stored device policy, logs a tracking action's
 * content, and starts SDK init with a listener. The listener's first success or failure sets the
 * flag and posts the caller's callback through MainThread, so callers read isInitialized to learn
 * the outcome.
 */
package ad.banner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.ads.core.manager.AdManager;
import app.util.Logger;
import app.config2.MainThread;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class MiMoSdkInitializer {

    public static MiMoSdkInitializer instance;
    public String logPrefix = AdLogger.decode(new byte[]{}, 38);
    public boolean initialized = false;

    /**
     * The first call creates the shared instance, and every later call returns that same object.
     */
    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }
    /**
     * Falls back to an empty label when the package manager cannot find this app's own package.
     */
    public String getAppName() {
        try {
            Context context = AdManager.obtain().getApplication();
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface InitCallback {
        /*** 初始化结束（成功或失败）后回调 */
        void onSuccess();
    }

    public void init(String appId, final InitCallback callback) {
        // After a successful init, the callback runs synchronously here instead of being posted.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String sb = logPrefix + AdLogger.decode(new byte[]{}, 233);
            Logger.log(StringDecoder2.decode(new byte[]{}, 56), sb);
            return;
        }
        // The staging flag is set only when the application's package name equals the decoded
        // constant.
        boolean isStaging = TextUtils.equals(AdManager.obtain().getApplication().getPackageName(), AdLogger.decode(new byte[]{}, 112));
        String appName = getAppName();
        // Debug mode is on only when the stored policy equals 1.
        boolean isDebug = DeviceInfo.getStoredPolicy() == 1;

        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isStaging).build();

        try {
            // Builds a tracking action just to log its content; any failure here is ignored and
            // does not stop initialization.
            BaseAction action = new BaseAction.Builder(AdManager.obtain().getApplication()).action(StringDecoder2.decode(new byte[]{}, 87)).tagId("").triggerId("").build();
            String actionContent = action.mContent.optString(AdLogger.decode(new byte[]{}, 48));
            String sb = logPrefix + AdLogger.decode(new byte[]{}, 150) + actionContent;
            Logger.log(AdLogger.decode(new byte[]{}, 165), sb);
        } catch (Exception e) {
            // 忽略异常
        }

        // 每次初始化只回调一次（失败后可再次初始化）
        MiMoNewSdk.init(AdManager.obtain().getApplication(), appId, appName, sdkConfig, new IMediationConfigInitListener() {
            // counted per init call, so an init that starts while another is pending gets its callback too
            int callbackCount;

            @Override
            public void onSuccess() {
                String sb = logPrefix + AdLogger.decode(new byte[]{}, 88);
                Logger.log(AdLogger.decode(new byte[]{}, 186), sb);
                // 只回调一次
                if (callbackCount == 0) {
                    callbackCount++;
                    // Setting the flag lets later init calls short-circuit.
                    initialized = true;
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                String sb = logPrefix + AdLogger.decode(new byte[]{}, 60) + errorCode;
                Logger.log(AdLogger.decode(new byte[]{}, 120), sb);
                // 只回调一次
                if (callbackCount == 0) {
                    callbackCount++;
                    // The flag stays false, so the next init call runs the SDK init again.
                    initialized = false;
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Failure also notifies through onSuccess, matching the
                                // interface's contract that the callback marks the end of init
                                // either way.
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }
}
