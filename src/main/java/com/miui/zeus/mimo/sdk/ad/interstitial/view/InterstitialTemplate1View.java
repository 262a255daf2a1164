package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate1View extends TemplateView {

    public InterstitialTemplate1View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate1View inflate(ViewGroup parent) {
        InterstitialTemplate1View view = new InterstitialTemplate1View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate1View newInstance(Context context) {
        return new InterstitialTemplate1View(context);
    }
}
