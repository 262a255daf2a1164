/*
 * Base set of callbacks mirroring application and activity lifecycle steps, from base-context
 * attachment and creation through activity resume, pause and stop to termination; several other
 * listener interfaces here extend it.
 */
package sdk.lifecycle.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** @noinspection unused*/
public interface AppLifecycleListener {
    void onAttachBaseContext(Context base);
    void onProxyCreate(Application baseApp, Context base);
    void onCreate(Application baseApp);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivityPausing(Activity activity);
    void onTerminate();
}
