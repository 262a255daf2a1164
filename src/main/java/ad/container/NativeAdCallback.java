package ad.container;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Where an ad puts its view: the Activity to show in, and the named container that takes the view.
 * The callers hand the view over under several names; all of them end in onViewReady.
 */
public interface NativeAdCallback {
    Activity getActivity();

    void onViewReady(View view, String containerName);

    default void onResult(View view, String containerName) {
        onViewReady(view, containerName);
    }

    default void addAdView(View view, String containerName) {
        onViewReady(view, containerName);
    }

    default void attachContainer(FrameLayout container, String containerName) {
        onViewReady(container, containerName);
    }
}
