package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateGHView extends TemplateView {

    public InterstitialTemplateGHView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateGHView inflate(ViewGroup parent) {
        InterstitialTemplateGHView view = new InterstitialTemplateGHView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateGHView newInstance(Context context) {
        return new InterstitialTemplateGHView(context);
    }
}
