package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateDefaultCDView extends TemplateView {

    public InterstitialTemplateDefaultCDView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateDefaultCDView inflate(ViewGroup parent) {
        InterstitialTemplateDefaultCDView view = new InterstitialTemplateDefaultCDView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateDefaultCDView newInstance(Context context) {
        return new InterstitialTemplateDefaultCDView(context);
    }
}
