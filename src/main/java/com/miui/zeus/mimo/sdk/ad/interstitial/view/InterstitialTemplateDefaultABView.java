package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateDefaultABView extends TemplateView {

    public InterstitialTemplateDefaultABView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateDefaultABView inflate(ViewGroup parent) {
        InterstitialTemplateDefaultABView view = new InterstitialTemplateDefaultABView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateDefaultABView newInstance(Context context) {
        return new InterstitialTemplateDefaultABView(context);
    }
}
