/*
 * Mirrors a host activity's callbacks into a LifecycleRegistry, so observers of getLifecycle see
 * the same events, and forwards several of them to SdkBootstrap. On resume and on a new intent it
 * scans the intent for deeplink parameters. Only intents whose target class name contains the
 * configured link string are read. Their extras and URI query parameters are merged into one map,
 * and a non-empty map is handed to SdkBridge. showAdIfNeeded gates the foreground ad on a hide
 * flag.
 */
package sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.container.AdManager2;
import app.ads.core.manager.EventReporter;
import app.ads.core.manager.SdkBootstrap;
import app.banner.config.BannerConfig;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Set;

public class LifecycleTracker {
    public LifecycleRegistry registry;

    /**
     * Triggers the foreground ad only when show is true and the bridge's hide flag is anything but
     * 1.
     */
    public void showAdIfNeeded(boolean show) {
        int hideAdFlag = com.bridge.SdkBridge.getInstance().getHideAdFlag();
        if (show && hideAdFlag != 1) {
            AdManager2.getDefault().onAppForeground();
        }
    }

    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Intents without an explicit component, such as implicit ones, are ignored.
        if (component != null) {
            String className = component.getClassName();
            String linkUrl = BannerConfig.getInstance().getLinkUrl();

            if (className.contains(linkUrl)) {
                Bundle bundle = intent.getExtras();
                // An intent with no extras ends the scan here, so its URI query parameters are
                // skipped as well.
                if (bundle == null) return;

                HashMap<String, String> params = new HashMap<>();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    String tag = StringDecoder2.decode(new byte[]{}, 200);
                    String prefix = StringDecoder.decode(new byte[]{}, 65);
                    String equalsSign = StringDecoder2.decode(new byte[]{}, 253);
                    String message = prefix + key + equalsSign + bundle.get(key);
                    Logger.log(tag, message);
                    // getString yields null for values that are not strings, so such keys are
                    // stored as null while the log line above shows the real value.
                    params.put(key, bundle.getString(key));
                }

                Uri uri = intent.getData();
                if (uri != null) {
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    for (String paramName : queryParameterNames) {
                        String paramValue = uri.getQueryParameter(paramName);
                        // Query parameters go in after the extras, so a name present in both keeps
                        // the URI value, and getQueryParameter returns the first value of a
                        // repeated name. Example: extras {a=1} with ?a=2&b=3 gives {a=2, b=3}.
                        params.put(paramName, paramValue);
                        String tag = StringDecoder2.decode(new byte[]{}, 88);
                        String prefix = StringDecoder.decode(new byte[]{}, 120);
                        String message = prefix + paramName + prefix + paramValue;
                        Logger.log(tag, message);
                    }
                }

                // An empty map is not passed on, so SdkBridge is not called at all.
                if (params.size() > 0) {
                    com.bridge.SdkBridge.getInstance().setDeeplinkParams(params);
                }
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed() {
    }

    /**
     * The registry starts in INITIALIZED and moves only as the on* methods below feed it events.
     */
    public LifecycleTracker(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return this.registry;
    }

    /**
     * Marks ON_CREATE before the SDK hook runs, then sets the event report level to 4 and applies
     * fullscreen to the activity.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.onActivityStarted2(activity);
        EventReporter.setReportLevel(4);
        BannerConfig.getInstance().applyFullscreen(activity);
    }

    public void onStop() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onPause(Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.onActivityRestarted(activity);
    }

    public void onStart() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 98));
    }

    public void onResume(Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityStopped2(activity);
        String tag = StringDecoder.decode(new byte[]{}, 78);
        String message = StringDecoder.decode(new byte[]{}, 128);
        Logger.log(tag, message);
        // getIntent returns the starting intent unless the host calls setIntent, so each resume
        // parses that same intent again.
        Intent intent = activity.getIntent();
        handleDeeplink(intent);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.onNewIntent(activity, intent);
        String tag = StringDecoder2.decode(new byte[]{}, 21);
        // A null intent is logged as "null", and handleDeeplink then returns early.
        String message = StringDecoder2.decode(new byte[]{}, 101) + intent;
        Logger.log(tag, message);
        handleDeeplink(intent);
    }
}
