package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Tencent ad SDK's entry (that SDK is not part of this program): init keeps
 * the app id and refuses a missing one, as the SDK does.
 */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("no app id");
        }
        appId = id;
    }
}
