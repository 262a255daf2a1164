package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateDefaultCDHorizontalView extends TemplateView {

    public InterstitialTemplateDefaultCDHorizontalView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateDefaultCDHorizontalView inflate(ViewGroup parent) {
        InterstitialTemplateDefaultCDHorizontalView view = new InterstitialTemplateDefaultCDHorizontalView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateDefaultCDHorizontalView newInstance(Context context) {
        return new InterstitialTemplateDefaultCDHorizontalView(context);
    }
}
