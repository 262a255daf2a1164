/*
 * Callbacks for an ad slot: shouldLoad decides from package, class and three flags whether to
 * load, and onViewShown reports the shown view and position.
 */
package sdk.lifecycle.listener;

import android.view.View;

/** @noinspection unused*/
public interface AdSlotListener {
    void onClosed();
    boolean shouldLoad(String pkgName, String clsName, boolean forceEmbedFlag, boolean forceShuffleFlag, boolean limitOneFlag);
    void onViewShown(View adView, int pos, String pkgName, String clsName);
}
