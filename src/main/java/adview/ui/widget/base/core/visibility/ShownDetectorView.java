package adview.ui.widget.base.core.visibility;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view put into an ad's container to learn when the container is on screen: it tells
 * its listener "resume" when it comes into a visible window (the window tells it on attach) and "pause" when it leaves it or its
 * window is hidden.
 */
public class ShownDetectorView extends View {

    public interface OnShownListener {
        void onPause();

        void onResume();
    }

    public OnShownListener listener;

    public ShownDetectorView(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null || !isAttachedToWindow()) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }
}
