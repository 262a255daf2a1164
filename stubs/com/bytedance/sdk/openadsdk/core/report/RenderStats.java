package com.bytedance.sdk.openadsdk.core.report;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;

import org.json.JSONObject;

/**
 * Stand-in for an ad service's render statistics (not part of this program; no registry serves
 * it): it keeps the render's outcome (time taken, report info, or the error) and logs it.
 */
public class RenderStats {
    public final AdMaterial material;
    public long startTime;
    public long renderTime = -1;
    public JSONObject reportInfo;
    public int errorCode;
    public String errorMessage;

    public RenderStats(AdMaterial material) {
        this.material = material;
    }

    public void onRenderStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onRenderSuccess(JSONObject reportInfo) {
        this.renderTime = SystemClock.elapsedRealtime() - startTime;
        this.reportInfo = reportInfo;
        EventLogger.logWithValue(material, material == null ? null : material.getLogTag(), "render_success", String.valueOf(renderTime));
    }

    public void onError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
        EventLogger.logWithValue(material, material == null ? null : material.getLogTag(), "render_error", code + " " + message);
    }
}
