package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateCDHorizontalView extends TemplateView {

    public InterstitialTemplateCDHorizontalView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateCDHorizontalView inflate(ViewGroup parent) {
        InterstitialTemplateCDHorizontalView view = new InterstitialTemplateCDHorizontalView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateCDHorizontalView newInstance(Context context) {
        return new InterstitialTemplateCDHorizontalView(context);
    }
}
