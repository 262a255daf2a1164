/*
 * A PopupWindow whose dismiss() inspects its direct caller and, when that caller's name matches
 * one encoded name and a listener is set, hands the dismissal to DismissListener instead of
 * closing. superDismiss() is the path that really closes the popup.
 */
package ads.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.strings.StringDecoder;

public class DismissablePopup extends PopupWindow {
    public interface DismissListener {
        void onDismiss();
    }

    public DismissListener dismissListener;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    public final void superDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Depending on the calling method, the dismiss is handed to the listener instead
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        if (stackTrace.length >= 2) {
            // Index 0 is dismiss() itself, so index 1 is the method that called it.
            String methodName = stackTrace[1].getMethodName();
            if (StringDecoder.decode(new byte[]{}, 221).equals(methodName)) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    // The popup stays shown; the listener has to call superDismiss() to close it.
                    return;
                }
            }
        }
        superDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
