/*
 * Shows an activation ad as a floating window built from a style-B view, which displays the ad's
 * icon from iconUrl. Attaching the view to a window triggers the listener's onShow, and detaching
 * it triggers onDismiss. Like DialogPopup, it registers for visibility changes and removes the
 * window when told visible=true.
 */
package app.ad.info.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.ad.info.AdInfoModel;
import app.util.ActivityUtils;
import ads.overlay.FloatingWindow;
import ads.shared.util.CurrentActivity;
import ads.shared.util.VisibilityListener;
import ads.shared.util.VisibilityNotifier;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ImagePopup implements PopupListener, VisibilityListener {
    public FloatingWindow controller;

    public ImagePopup() {
        VisibilityNotifier.getInstance().addListener(this);
    }

    @Override
    public void show(final AdInfoModel adInfo, final ButtonListener listener) {
        // adInfo must be non-null: it is used below without a check.
        Activity activity = CurrentActivity.getInstance().getActivity();
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return;
        }

        ActivatePopupStyleViewB contentView = ActivatePopupStyleViewB.create(activity);
        contentView.setImage(adInfo.getIconUrl());
        contentView.setTitle(buildTitle(adInfo));
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        // Show and dismiss callbacks come from the view's own attach state, so every way the
        // floating window is removed reports onDismiss.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // The ad's exposure time (5 seconds by default) goes to the floating window together with
        // the view.
        controller = FloatingWindow.create(contentView, adInfo.getPopExposedTime());
        controller.show();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the field makes a second dismiss a no-op.
        if (controller != null) {
            controller.remove();
            controller = null;
        }
    }

    /**
     * Same construction as the dialog title but with different fixed fragments. An empty brand is
     * replaced by "".
     */
    public final String buildTitle(AdInfoModel adInfo) {
        return StringDecoder.decode(new byte[]{}, 161) +
                StringDecoder.decode(new byte[]{}, 127) + (TextUtils.isEmpty(adInfo.getBrand()) ? "" : adInfo.getBrand()) + StringDecoder.decode(new byte[]{}, 146) +
                StringDecoder2.decode(new byte[]{}, 100);
    }
}
