/*
 * Extends the app lifecycle callbacks with two hooks: one receiving a bare intent, one receiving
 * an activity's result data.
 */
package sdk.lifecycle.listener;

import android.app.Activity;
import android.content.Intent;

/** @noinspection unused*/
public interface ActivityIntentListener extends AppLifecycleListener {
    void onIntent(Intent intent);
    void onActivityResultIntent(Activity activity, int requestCode, int resultCode, Intent data);
}
