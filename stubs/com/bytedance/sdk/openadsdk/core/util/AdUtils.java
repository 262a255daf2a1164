package com.bytedance.sdk.openadsdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;

/**
 * Stand-in for an ad service's ad helpers (not part of this program; no registry serves it).
 */
public class AdUtils {

    public static String getTag(AdMaterial material) {
        return material == null || material.getLogTag() == null ? "" : material.getLogTag();
    }

    // the ad-type code of a log tag; the landing page passes 7 with "rewarded_video", and no
    // other tag's code is known here: 0
    public static int mapTag(String tag) {
        return "rewarded_video".equals(tag) ? 7 : 0;
    }

    // whether a deep link can be checked before it is opened: from Android 11 on, other apps are
    // hidden from an app's queries, so the check would fail for links that do open
    public static boolean shouldCheckDeepLink(Context context) {
        return Build.VERSION.SDK_INT < 30 || context.getApplicationInfo().targetSdkVersion < 30;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
