/*
 * Adds to the app lifecycle callbacks a single hook that receives an activity's request code,
 * result code and data.
 */
package sdk.lifecycle.listener;

import android.app.Activity;
import android.content.Intent;

/** @noinspection unused*/
public interface ActivityResultListener extends AppLifecycleListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
