package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate2View extends TemplateView {

    public InterstitialTemplate2View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate2View inflate(ViewGroup parent) {
        InterstitialTemplate2View view = new InterstitialTemplate2View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate2View newInstance(Context context) {
        return new InterstitialTemplate2View(context);
    }
}
