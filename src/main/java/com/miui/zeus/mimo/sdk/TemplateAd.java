package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.template.ad.TemplateAdLoader;

/** The host's H5 template ad: load it for a slot, show its template in a container, destroy it. */
public class TemplateAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    public final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String upId, TemplateAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.renderAd(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
