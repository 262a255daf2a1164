package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

/** The interstitial ad's screen on its template (see {@link TemplateView}). */
public class InterstitialTemplateCDView extends TemplateView {

    public InterstitialTemplateCDView(Context context) {
        super(context);
    }

    /** A new screen, added to {@code parent}. */
    public static InterstitialTemplateCDView inflate(ViewGroup parent) {
        InterstitialTemplateCDView view = new InterstitialTemplateCDView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public static InterstitialTemplateCDView newInstance(Context context) {
        return new InterstitialTemplateCDView(context);
    }
}
