/*
 * Declares a platform service that is set up with a Context and an OkHttpManager. It reports
 * readiness, debug mode, channel and network type, and takes activity lifecycle callbacks that
 * feed isForeground.
 */
package app.net.core.memory;

import android.app.Activity;
import android.content.Context;
import app.net.core.http.OkHttpManager;

public interface PlatformBridge {
    void init(Context context, OkHttpManager okHttpManager);

    boolean isReady();

    boolean isDebugMode();

    void setDebugMode(boolean debug);

    String getChannel();

    void onActivityResumed(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    boolean isForeground();

    String getNetworkType();
}
