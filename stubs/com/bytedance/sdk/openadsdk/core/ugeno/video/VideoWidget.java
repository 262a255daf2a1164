package com.bytedance.sdk.openadsdk.core.ugeno.video;

import android.view.View;

import lib.sdk.ui.engine.node.AdEventInfo;

/**
 * Stand-in for an ad service's template video node (not part of this program; no registry serves
 * it). It has no player: its view is a plain frame, and it keeps the muted and playing states that
 * the page switches.
 */
public class VideoWidget extends AdEventInfo<View> {
    public boolean muted = true;
    public boolean playing;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void startPlay() {
        playing = true;
    }

    public void stopPlay() {
        playing = false;
    }
}
