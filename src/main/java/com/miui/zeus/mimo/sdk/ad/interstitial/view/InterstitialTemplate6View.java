package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate6View extends TemplateView {

    public InterstitialTemplate6View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate6View inflate(ViewGroup parent) {
        InterstitialTemplate6View view = new InterstitialTemplate6View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate6View newInstance(Context context) {
        return new InterstitialTemplate6View(context);
    }
}
