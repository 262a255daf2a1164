/*
 * Shows an activation ad as a modal Dialog over the current activity, using a style-A view whose
 * open and cancel buttons forward to the caller's ButtonListener. The constructor registers with
 * VisibilityNotifier, so a visible=true notification closes any open dialog. A delayed task on the
 * content view also closes it after the ad's exposure time. The dialog field holds the instance
 * being shown and is cleared on dismiss.
 */
package app.ad.info.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.ad.info.AdInfoModel;
import app.util.ActivityUtils;
import app.util.ResourceLookup;
import app.util.SdkContext;
import device.info.FileUtil;
import ads.shared.util.CurrentActivity;
import ads.shared.util.VisibilityListener;
import ads.shared.util.VisibilityNotifier;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DialogPopup implements PopupListener, VisibilityListener {
    public Dialog dialog;

    /**
     * The listener is added here, and no method in this class removes it.
     */
    public DialogPopup() {
        VisibilityNotifier.getInstance().addListener(this);
    }

    @Override
    public void show(final AdInfoModel adInfo, final ButtonListener listener) {
        if (adInfo == null) {
            return;
        }

        // Nothing is shown, and no callback fires, when there is no live foreground activity.
        Activity activity = CurrentActivity.getInstance().getActivity();
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return;
        }

        ActivatePopupStyleViewA contentView = ActivatePopupStyleViewA.create(activity);
        contentView.setTitle(buildTitle(adInfo));
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        // Auto-closes after the ad's exposure time, 5 seconds when the ad gives none. If the
        // dialog has already closed, dismiss is a no-op.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogPopup.this.dismiss();
            }
        }, adInfo.getPopExposedTime());

        // The theme is looked up by resource name at runtime.
        dialog = new Dialog(activity, ResourceLookup.getStyleId(StringDecoder2.decode(new byte[]{}, 73)));
        dialog.setContentView(contentView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // This fires for every close path: the timer, the visibility callback, or an outside call
        // to dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Window attributes are set before show, so the dialog appears at its final width.
        sizeDialog(dialog);
        // The back key and outside touches cannot close the dialog. Only the timer, the visibility
        // callback or an outside dismiss call can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Width is the screen width minus 12 dp on each side. For example, if dpToPx returns 36 px, a
     * 1080 px screen gives a width of 1008 px. Height wraps the content.
     */
    public final void sizeDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        int marginLeft = FileUtil.dpToPx(SdkContext.getApplication(), 12.0F);
        params.width = FileUtil.getScreenWidth(SdkContext.getApplication()) - 2 * marginLeft;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check makes repeated calls harmless, and clearing the field afterwards
        // keeps a stale dialog from being dismissed again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Joins fixed text fragments around the brand name. A null or empty brand becomes "", so the
     * title never contains "null".
     */
    public final String buildTitle(AdInfoModel adInfo) {
        return StringDecoder.decode(new byte[]{}, 5) +
                StringDecoder.decode(new byte[]{}, 243) + (TextUtils.isEmpty(adInfo.getBrand()) ? "" : adInfo.getBrand()) + StringDecoder.decode(new byte[]{}, 238) +
                StringDecoder.decode(new byte[]{}, 75);
    }
}
