/*
 * Declares session control: init, start, stop, a string tag, a BaseMarkerThree callback and an
 * integer state.
 */
package sdk.lifecycle.listener;

import sdk.lifecycle.base.BaseMarkerThree;

/** @noinspection unused*/
public interface SessionController {
    void init();
    void start();
    void stop();
    void setTag(String tag);
    void setCallback(BaseMarkerThree callback);
    int getState();
}
