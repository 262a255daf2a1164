package lib.sdk.ui.engine.node.image;

import android.view.View;
import android.widget.ImageView;

import lib.sdk.ui.engine.node.AdEventInfo;

/** Stand-in for an ad service's template image node (not part of this program): an ImageView from a drawable id. */
public class ImageWidget extends AdEventInfo<View> {

    public void setSrc(int drawableId) {
        ((ImageView) view).setImageResource(drawableId);
    }
}
