package com.bytedance.sdk.openadsdk.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;

import org.json.JSONObject;

/**
 * Stand-in for an ad service's app-download handler (not part of this program; no registry serves
 * it). It has no downloader of its own: start hands the app's download url to whatever app views
 * it and tells the listener "download_start", or "download_fail" when there is no url or no app.
 */
public class AppDownloadHandler {
    public final DownloadListener listener;
    public final AdMaterial material;
    public boolean autoStart;
    public JSONObject boundData;
    public String extraJson;
    public int adType;

    private AppDownloadHandler(DownloadListener listener, AdMaterial material, boolean autoStart) {
        this.listener = listener;
        this.material = material;
        this.autoStart = autoStart;
    }

    public static AppDownloadHandler create(DownloadListener listener, AdMaterial material, boolean autoStart) {
        return new AppDownloadHandler(listener, material, autoStart);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void bind(Context context, JSONObject adData, String extraJson, int adType, boolean showNotification, boolean showToast) {
        this.boundData = adData;
        this.extraJson = extraJson;
        this.adType = adType;
        if (autoStart)
            start(context, adData, null);
    }

    public void start(Context context, JSONObject adData, String tag) {
        JSONObject app = adData == null ? null : adData.optJSONObject("data");
        String url = app == null ? null : app.optString("download_url");
        if (TextUtils.isEmpty(url)) {
            report("download_fail", app);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            report("download_fail", app);
            return;
        }
        report("download_start", app);
    }

    private void report(String act, JSONObject info) {
        if (listener != null)
            listener.onDownloadEvent(act, info);
    }
}
