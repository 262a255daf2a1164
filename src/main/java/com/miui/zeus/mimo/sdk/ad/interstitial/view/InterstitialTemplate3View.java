package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate3View extends TemplateView {

    public InterstitialTemplate3View(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate3View inflate(ViewGroup parent) {
        InterstitialTemplate3View view = new InterstitialTemplate3View(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate3View newInstance(Context context) {
        return new InterstitialTemplate3View(context);
    }
}
