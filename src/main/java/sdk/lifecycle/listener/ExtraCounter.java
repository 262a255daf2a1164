/*
 * Attaches to a context, exposes an integer count and is told of count updates.
 */
package sdk.lifecycle.listener;

import android.content.Context;

/** @noinspection unused*/
public interface ExtraCounter {
    void onAttach(Context context);
    int getCount();
    void onCount(int count);
}
