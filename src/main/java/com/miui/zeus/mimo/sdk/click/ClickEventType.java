package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * What a click on an area of an ad does: nothing (disabled), start the app's download at once,
 * open without the download, or the ad's default handling.
 */
public enum ClickEventType {
    CLICK_DISABLE,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD,
    DEFAULT;

    /**
     * The ad model holds no per-area click rule, so every area of an ad takes the default
     * handling; a click with no ad does nothing.
     */
    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        return adInfo == null ? CLICK_DISABLE : DEFAULT;
    }
}
