/*
 * A FrameLayout that derives one measured dimension from the other using aspectRatio. In mode 0
 * the width is set from the height, and in mode 1 the height is set from the width. Any other
 * mode, or a ratio of 0, leaves the measure specs as they came. The two-argument constructor reads
 * both values from styled attributes; the other constructors rely on the setters.
 */
package com.welmezo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.dbyly.mi.R;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * The default of -1 matches no branch in onMeasure, so views built without attributes measure
     * normally until setAspectMode is called.
     */
    private int aspectMode = -1;
    
    /**
     * Stored as width divided by height; 0 turns the adjustment off.
     */
    private float aspectRatio = 0;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectMode(int mode) {
        aspectMode = mode;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectMode == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (aspectRatio != 0) {
                // For example, a height of 600 with ratio 1.5 gives an exact width of 900, and the
                // cast truncates any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio),
                        MeasureSpec.EXACTLY);
            }
        } else if (aspectMode == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                // For example, a width of 900 with ratio 1.5 gives an exact height of 600.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
                        MeasureSpec.EXACTLY);
            }
        }
        // Children are measured against the changed specs, so the parent's constraint on the
        // derived side is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor runs first, and then the attribute values replace the
        // field defaults. Index 0 is the ratio and index 1 the mode.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                R.attr.oaj, R.attr.q0i});
        aspectRatio = a.getFloat(0, 0);
        // A missing attribute gives mode 0, so inflated views size their width from their height
        // by default.
        aspectMode = a.getInt(1, 0);
        a.recycle();
    }

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }
}
