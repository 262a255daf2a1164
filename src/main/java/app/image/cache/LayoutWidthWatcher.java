package app.image.cache;

import android.view.View;
import android.view.ViewGroup;

/**
 * Watches an ad view that was added with a wrapped width: when it lays out with no width inside
 * a parent that has one, it is stretched to the parent's width so that the ad shows.
 */
public final class LayoutWidthWatcher {

    public static void watchLayoutWidth(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
                if (right - left > 0 || parent == null || parent.getWidth() == 0) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);
            }
        });
    }
}
