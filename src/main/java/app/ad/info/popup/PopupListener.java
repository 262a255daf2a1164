/*
 * Common contract for the dialog and image popups: show an ad with button and lifecycle callbacks,
 * then dismiss it.
 */
package app.ad.info.popup;

import android.view.View;

import app.ad.info.AdInfoModel;

public interface PopupListener {
    void show(AdInfoModel loadedAdInfo, ButtonListener listener);

    interface ButtonListener {
        void onOpenClick(View view);

        void onCancelClick(View view);

        void onShow();

        void onDismiss();
    }

    void dismiss();
}
