package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's privacy switches (that SDK is not part of this program):
 * what the host lets the SDK read; the host overrides the answers.
 */
public abstract class TTCustomController {
    public boolean alist() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
