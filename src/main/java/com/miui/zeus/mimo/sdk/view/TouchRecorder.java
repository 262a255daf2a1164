package com.miui.zeus.mimo.sdk.view;

import android.view.MotionEvent;

import app.analytics.AdEventInfo;

/**
 * Keeps the last press on an ad view (where it went down and up, and when), for the click
 * event's report.
 */
public class TouchRecorder {
    private float downX, downY, upX, upY;
    private long downTime, upTime;
    private int touches;

    public void record(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = System.currentTimeMillis();
                touches++;
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();
                upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /** The last press, or null before the first one. */
    public AdEventInfo getInfo() {
        if (touches == 0) {
            return null;
        }
        return new AdEventInfo(downX, downY, upX, upY, downTime, upTime, touches);
    }
}
