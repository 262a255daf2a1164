package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;

/**
 * Stand-in for an ad service's deep-link tracker (not part of this program; no registry serves
 * it): it logs that a deep link was opened for the ad.
 */
public class DeepLinkTracker {
    private static final DeepLinkTracker INSTANCE = new DeepLinkTracker();

    public static DeepLinkTracker getInstance() {
        return INSTANCE;
    }

    public void track(AdMaterial material, String tag, boolean opened) {
        EventLogger.log(material, tag, opened ? "dpl_opened" : "dpl_not_opened");
    }
}
