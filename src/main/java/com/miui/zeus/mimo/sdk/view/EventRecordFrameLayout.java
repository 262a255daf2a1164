package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.analytics.AdEventInfo;

/** An ad's frame that notes the presses on it (see {@link TouchRecorder}). */
public class EventRecordFrameLayout extends FrameLayout {
    private final TouchRecorder recorder = new TouchRecorder();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        recorder.record(event);
        return super.dispatchTouchEvent(event);
    }

    public AdEventInfo getViewEventInfo() {
        return recorder.getInfo();
    }
}
