package com.miui.zeus.mimo.sdk.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

/** The splash ad's skip button, which shows the seconds left. */
public class SplashSkipCountDownView extends TextView {

    public SplashSkipCountDownView(Context context) {
        super(context);
    }

    public SplashSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(String seconds) {
        setText(getContext().getString(R.string.mimo_skip_countdown, seconds));
    }
}
