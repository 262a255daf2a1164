package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.common.network.e;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import app.ads.common.AdsReleaseListener;
import app.ads.config.AdConfigManager;
import mediation.config.MediationConfig;
import mediation.config.MediationConfigManager;
import mediation.config.MediationConfigServer;

/**
 * Stand-in for the mediation SDK's entry point. Init answers on the main thread: it fails without
 * an app id (there is nothing to start the mediation for) and succeeds with one. With an app id it
 * also fetches the mediation config (MediationConfigServer, kept in MediationConfigManager) and
 * starts the mediation's ad networks from their config, which the project holds as
 * AdConfigManager; {@code releases} counts that start's end.
 */
public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -1;

    public static String appId;
    public static MIMOAdSdkConfig config;
    public static int releases;

    public static void init(final Context context, final String appId, String appName, final MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MiMoNewSdk.config = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(ERROR_NO_APP_ID);
                } else {
                    MiMoNewSdk.appId = appId;
                    MediationConfigServer server = new MediationConfigServer();
                    server.setAppId(appId);
                    server.a(new e.d_2<MediationConfig>() {
                        @Override
                        public void a(MediationConfig result) {
                            MediationConfigManager.getInstance().config = result;
                        }

                        @Override
                        public void a(int errorCode) {
                        }
                    });
                    server.loadConfig(context);
                    AdConfigManager.init(context);
                    AdConfigManager.getInstance().configure(appId, config, new AdsReleaseListener() {
                        @Override
                        public void onReleased() {
                            releases++;
                        }
                    });
                    listener.onSuccess();
                }
            }
        });
    }
}
