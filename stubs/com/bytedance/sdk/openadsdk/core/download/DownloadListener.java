package com.bytedance.sdk.openadsdk.core.download;

import org.json.JSONObject;

/** Stand-in for an ad service's download listener (not part of this program): a download's steps. */
public interface DownloadListener {
    void onDownloadEvent(String act, JSONObject info);
}
