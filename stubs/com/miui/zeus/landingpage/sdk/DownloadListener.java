package com.miui.zeus.landingpage.sdk;

/**
 * Stand-in for the landing-page SDK's listener of app downloads and installs, by download id;
 * the SDK is not part of this program and no registry serves it.
 */
public interface DownloadListener {
    void onDownloadStarted(String downloadId);

    void onDownloadProgressUpdated(String downloadId, int progress);

    void onDownloadPaused(String downloadId);

    void onCancelDownload(String downloadId);

    void onDownloadFailed(String downloadId, int reason);

    void onDownloadFinished(String downloadId);

    void onInstallStart(String downloadId);

    void onInstallSuccess(String downloadId);

    void onInstallFailed(String downloadId, int reason);
}
