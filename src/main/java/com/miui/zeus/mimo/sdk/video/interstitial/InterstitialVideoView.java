package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;

import c.a.a.a.a.n.VideoAdView;

/** The interstitial ad's video player (see {@link VideoAdView}). */
public class InterstitialVideoView extends VideoAdView {

    /** What the interstitial's video controls report to the ad's screen. */
    public interface VideoControlsListener {
        /** A press on the ad (null when the ad goes on by itself after its video). */
        void onVideoAdClick(View view);

        /** The video part is closed. */
        void onVideoClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public InterstitialVideoView(Context context) {
        super(context);
    }
}
