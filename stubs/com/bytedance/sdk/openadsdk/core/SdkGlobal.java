package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

/**
 * Stand-in for an ad service's SDK globals (not part of this program; no registry serves the SDK):
 * the main-thread handler the landing page renders on, and the HTTP client its stand-ins share.
 */
public class SdkGlobal {
    private static volatile Handler handler;
    private static volatile OkHttpClient client;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (SdkGlobal.class) {
                if (handler == null)
                    handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }

    public static OkHttpClient getHttpClient() {
        if (client == null) {
            synchronized (SdkGlobal.class) {
                if (client == null)
                    client = new OkHttpClient();
            }
        }
        return client;
    }
}
