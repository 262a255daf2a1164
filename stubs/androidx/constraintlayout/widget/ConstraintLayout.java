package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ConstraintLayout (served as an AAR from Google's repository). The code only asks
 * whether an ad's view is one, so its constraint solver is left out: this is a plain FrameLayout.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }
}
