/*
 * Declares control calls for an SDK component: init, app id, clear, release, an integer status and
 * a callback.
 */
package sdk.lifecycle.listener;

import sdk.lifecycle.base.BaseMarkerThree;

/** @noinspection unused*/
public interface SdkController {
    void init();
    void setAppId(String appId);
    void clear();
    void release();
    int getStatus();
    void setCallback(BaseMarkerThree callback);
}
