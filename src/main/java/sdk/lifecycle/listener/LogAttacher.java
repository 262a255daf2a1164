/*
 * Binds to a context through attach and receives log messages as plain strings.
 */
package sdk.lifecycle.listener;

import android.content.Context;

/** @noinspection unused*/
public interface LogAttacher {
    void attach(Context context);
    void onLog(String message);
}
