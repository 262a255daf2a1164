package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ByteDance ad SDK's entry (that SDK is not part of this program): init
 * succeeds for a config with an app id and fails for one without; the config in force is kept.
 */
public class TTAdSdk {
    public static final int ERROR_NO_APP_ID = 4000;

    public static TTAdConfig config;
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        if (context == null || adConfig == null || TextUtils.isEmpty(adConfig.appId)) {
            initSuccess = false;
            callback.fail(ERROR_NO_APP_ID, "no app id");
            return;
        }
        config = adConfig;
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null && adConfig != null) {
            config.data = adConfig.data;
        }
    }
}
