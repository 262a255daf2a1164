package ads.lib.ui.widget.base.shown;

import android.view.ViewGroup;

import adview.ui.widget.base.core.visibility.ShownDetectorView;

/** The template banner's on-screen detector: the same as {@link ShownDetectorView}. */
public class AdShownView extends ShownDetectorView {

    /** The template banner's name for the detector's listener. */
    public interface ClickListener extends OnShownListener {
    }

    public AdShownView(ViewGroup container) {
        super(container);
    }
}
