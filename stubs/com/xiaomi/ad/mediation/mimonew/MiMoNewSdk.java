package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the mediation SDK's entry point. Init answers on the main thread: it fails without
 * an app id (there is nothing to start the mediation for) and succeeds with one.
 */
public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -1;

    public static String appId;
    public static MIMOAdSdkConfig config;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MiMoNewSdk.config = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(ERROR_NO_APP_ID);
                } else {
                    MiMoNewSdk.appId = appId;
                    listener.onSuccess();
                }
            }
        });
    }
}
