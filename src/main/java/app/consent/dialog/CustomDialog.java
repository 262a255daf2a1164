package app.consent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog of the given layout and style, its width given in dp and its height in pixels
 * or as a layout constant.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setLayout((int) (widthDp * context.getResources().getDisplayMetrics().density), height);
        }
    }
}
