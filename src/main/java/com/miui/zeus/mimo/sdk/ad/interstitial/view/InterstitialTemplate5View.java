package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate5View extends TemplateView {

    public InterstitialTemplate5View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate5View inflate(ViewGroup parent) {
        InterstitialTemplate5View view = new InterstitialTemplate5View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate5View newInstance(Context context) {
        return new InterstitialTemplate5View(context);
    }
}
