package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's channel reader, which is not part of this program and no registry
 * serves. It reads the channel that a channel-packing tool writes into the installed APK's
 * signing block; no such block is written into this build, so there is no channel: "".
 */
public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
