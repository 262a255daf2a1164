package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate4View extends TemplateView {

    public InterstitialTemplate4View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate4View inflate(ViewGroup parent) {
        InterstitialTemplate4View view = new InterstitialTemplate4View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate4View newInstance(Context context) {
        return new InterstitialTemplate4View(context);
    }
}
