/*
 * Receives initialization with a context, plus named events that also carry a context.
 */
package sdk.lifecycle.listener;

import android.content.Context;

/** @noinspection unused*/
public interface InitListener {
    void onInit(Context context);
    void onEvent(Context context, String eventName);
}
