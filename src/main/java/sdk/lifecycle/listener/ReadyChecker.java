/*
 * Reports readiness as a boolean and is started with a context.
 */
package sdk.lifecycle.listener;

import android.content.Context;

/** @noinspection unused*/
public interface ReadyChecker {
    boolean isReady();
    void onStart(Context context);
}
