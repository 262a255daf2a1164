/*
 * Declares an ad's control calls and its load, error, show and close events; the listener is typed
 * only as BaseMarker.
 */
package sdk.lifecycle.listener;

import sdk.lifecycle.base.BaseMarker;

/** @noinspection unused*/
public interface AdController {
    void init();
    void cancel();
    void onAdLoad();
    void onAdError(String error);
    void onAdShow();
    void onAdClose();
    void setAdListener(BaseMarker baseAdListener);
}
