package com.bytedance.sdk.openadsdk.core.report;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;

/**
 * Stand-in for an ad service's event logger (not part of this program; no registry serves it). The
 * service's own event upload is not here: events go to the log.
 */
public class EventLogger {

    public static void log(AdMaterial material, String tag, String label) {
        logWithValue(material, tag, label, null);
    }

    public static void logWithValue(AdMaterial material, String tag, String label, String value) {
        Log.i("EventLogger", tag + " " + label + (value == null ? "" : " " + value)
                + (material != null && material.searchAdId != null ? " ad=" + material.searchAdId : ""));
    }
}
