/*
 * Adds to the lifecycle callbacks one method that records a named event with string key-value
 * parameters.
 */
package sdk.lifecycle.listener;

import android.content.Context;

import java.util.HashMap;

/** @noinspection unused*/
public interface EventTracker extends AppLifecycleListener {
    void trackEvent(Context context, String eventName, HashMap<String,String> params);
}
