package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.analytics.AdEventInfo;

/** An ad's layout that notes the presses on it (see {@link TouchRecorder}). */
public class EventRecordRelativeLayout extends RelativeLayout {
    private final TouchRecorder recorder = new TouchRecorder();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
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
