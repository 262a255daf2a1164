package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateDefaultEFView extends TemplateView {

    public InterstitialTemplateDefaultEFView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateDefaultEFView inflate(ViewGroup parent) {
        InterstitialTemplateDefaultEFView view = new InterstitialTemplateDefaultEFView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateDefaultEFView newInstance(Context context) {
        return new InterstitialTemplateDefaultEFView(context);
    }
}
