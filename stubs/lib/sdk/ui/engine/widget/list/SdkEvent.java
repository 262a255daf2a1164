package lib.sdk.ui.engine.widget.list;

import android.view.View;

import lib.sdk.ui.engine.node.AdEventInfo;

/** Stand-in for an ad service's list activation listener (not part of this program): the row that leads the screen changed. */
public interface SdkEvent {
    void onActive(AdEventInfo<View> info);

    void onInactive(AdEventInfo<View> info);
}
