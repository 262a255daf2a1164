package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.ss.dbyly.mi.R;

/** The splash ad's templates: this build has one, whatever the screen. */
public enum SplashAdTemplateType {
    TEMPLATE_1 {
        @Override
        public int getLayoutId() {
            return R.layout.mimo_splash_template;
        }
    };

    public abstract int getLayoutId();

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_1;
    }
}
