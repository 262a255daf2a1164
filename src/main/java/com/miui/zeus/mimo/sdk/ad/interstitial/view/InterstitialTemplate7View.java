package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate7View extends TemplateView {

    public InterstitialTemplate7View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate7View inflate(ViewGroup parent) {
        InterstitialTemplate7View view = new InterstitialTemplate7View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate7View newInstance(Context context) {
        return new InterstitialTemplate7View(context);
    }
}
