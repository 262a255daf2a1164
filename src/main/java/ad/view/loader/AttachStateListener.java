/*
 * Links an ad view's window attachment to its AdViewLoader. Attaching binds the loader's timer to
 * the group with a new AttachCallback, and detaching calls handleViewAction with false.
 */
package ad.view.loader;

import android.view.View;
import android.view.ViewGroup;

import jad.sdk.core.model.AdFlags;

/**
 * 侦听广告控件是否加载上去
 */
public class AttachStateListener implements View.OnAttachStateChangeListener {
    public final AdViewLoader loader;
    public final AdFlags flags;
    public final ViewGroup group;

    public AttachStateListener(AdViewLoader loader, AdFlags flags, ViewGroup group) {
        this.loader = loader;
        this.flags = flags;
        this.group = group;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Binding is skipped when the loader has no ad info or no timer. clickHandled is reset
        // first, so each binding starts with it false.
        if (loader.getAdInfo() != null && loader.timer != null) {
            loader.clickHandled = false;
            loader.timer.bind(flags, loader.getAdInfo().getAdType(), group, new AttachCallback(this));
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        loader.handleViewAction(v, false);
    }
}
