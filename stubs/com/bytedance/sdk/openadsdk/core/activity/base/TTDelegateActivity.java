package com.bytedance.sdk.openadsdk.core.activity.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for an ad service's delegate activity (not part of this program; no registry serves
 * it); only its web-page opener is called: the page opens in whatever app views it, titled.
 */
public class TTDelegateActivity {

    public static boolean openWebPage(Context context, String url, String title, int flags) {
        if (context == null || TextUtils.isEmpty(url))
            return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
