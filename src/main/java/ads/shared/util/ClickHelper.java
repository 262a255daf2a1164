/*
 * Detects taps by replacing a view's touch handling. It records the raw position and time on
 * ACTION_DOWN and, on ACTION_UP, calls the click listener if the finger moved less than the touch
 * slop on both axes and was held shorter than the tap timeout. Every touch event returns the
 * dispatchOnly flag.
 */
package ads.shared.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickHelper {
    public static void setClickListener(View view, View.OnClickListener listener) {
        // Passes true, so this listener consumes all touch events and the view's own click and
        // scroll handling never sees them.
        attachClickListener(view, true, listener);
    }

    public static void attachClickListener(View target, final boolean dispatchOnly, final View.OnClickListener listener) {
        if (target == null) {
            return;
        }

        target.setOnTouchListener(new View.OnTouchListener() {
            public float downY;
            public long pressTime;
            public float downX;
            // -1 means the slop has not been read yet; it is fetched from the view's context on
            // the first event.
            public int touchSlop = -1;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    pressTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a short touch that stayed within the slop counts as a click
                    if (Math.abs(event.getRawX() - downX) < touchSlop
                            && Math.abs(event.getRawY() - downY) < touchSlop
                            && Math.abs(System.currentTimeMillis() - pressTime) < ViewConfiguration.getTapTimeout()
                            && listener != null) {
                        listener.onClick(view);
                    }
                }
                // Returning true consumes the whole gesture; false lets the view's own touch
                // handling run as well.
                return dispatchOnly;
            }
        });
    }
}
