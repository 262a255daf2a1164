package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.report.EventLogger;

import java.util.Map;

/**
 * Stand-in for an ad service's landing-page opener (not part of this program; no registry serves
 * it). It opens the page's url in whatever app views it and logs the open for the ad.
 */
public class LandingPageLauncher {

    public static boolean open(Context context, String url, AdMaterial material, int adType, String tag, Map<String, Object> extras) {
        if (context == null || TextUtils.isEmpty(url))
            return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            EventLogger.logWithValue(material, tag, "lp_open_failed", url);
            return false;
        }
        EventLogger.logWithValue(material, tag, "lp_open", url);
        return true;
    }
}
