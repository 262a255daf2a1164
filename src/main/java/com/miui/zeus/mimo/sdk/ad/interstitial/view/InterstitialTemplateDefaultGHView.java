package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateDefaultGHView extends TemplateView {

    public InterstitialTemplateDefaultGHView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateDefaultGHView inflate(ViewGroup parent) {
        InterstitialTemplateDefaultGHView view = new InterstitialTemplateDefaultGHView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateDefaultGHView newInstance(Context context) {
        return new InterstitialTemplateDefaultGHView(context);
    }
}
