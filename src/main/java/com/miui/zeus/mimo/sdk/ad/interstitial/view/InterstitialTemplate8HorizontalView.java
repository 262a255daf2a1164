package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplate8HorizontalView extends TemplateView {

    public InterstitialTemplate8HorizontalView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplate8HorizontalView inflate(ViewGroup parent) {
        InterstitialTemplate8HorizontalView view = new InterstitialTemplate8HorizontalView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplate8HorizontalView newInstance(Context context) {
        return new InterstitialTemplate8HorizontalView(context);
    }
}
