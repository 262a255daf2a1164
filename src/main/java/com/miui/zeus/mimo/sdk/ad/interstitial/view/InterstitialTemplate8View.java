package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate8View extends TemplateView {

    public InterstitialTemplate8View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate8View inflate(ViewGroup parent) {
        InterstitialTemplate8View view = new InterstitialTemplate8View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate8View newInstance(Context context) {
        return new InterstitialTemplate8View(context);
    }
}
