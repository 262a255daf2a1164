package com.miui.zeus.mimo.sdk.utils.analytics;

/**
 * The events the ad SDK reports for an ad: shown, clicked, closed, skipped, and what a click
 * led to (the app launched, its download and its install).
 */
public enum AdEvent {
    VIEW,
    CLICK,
    CLOSE,
    SKIP,
    APP_LAUNCH_START_PACKAGENAME,
    APP_LAUNCH_SUCCESS_PACKAGENAME,
    APP_LAUNCH_FAIL_PACKAGENAME,
    APP_LAUNCH_SUCCESS_DEEPLINK,
    APP_LAUNCH_FAIL_DEEPLINK,
    APP_H5_LAUNCH_START,
    APP_START_DOWNLOAD,
    APP_DOWNLOAD_CANCEL,
    APP_DOWNLOAD_FAIL,
    APP_DOWNLOAD_SUCCESS,
    APP_INSTALL_START,
    APP_INSTALL_FAIL,
    APP_INSTALL_SUCCESS
}
