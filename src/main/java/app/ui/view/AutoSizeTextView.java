package app.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks from the largest size to the smallest, step by step, until it fits
 * (the platform's uniform auto-size, sizes in px).
 */
public class AutoSizeTextView extends TextView {

    private int maxTextSize;
    private int minTextSize;
    private int textSizeStep;

    public AutoSizeTextView(Context context) {
        super(context);
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
        applyAutoSize();
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
        applyAutoSize();
    }

    public void setTextSizeStep(int textSizeStep) {
        this.textSizeStep = textSizeStep;
        applyAutoSize();
    }

    private void applyAutoSize() {
        if (Build.VERSION.SDK_INT >= 26 && minTextSize > 0 && maxTextSize > minTextSize && textSizeStep > 0) {
            setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, textSizeStep, TypedValue.COMPLEX_UNIT_PX);
        }
    }
}
