/*
 * Holds process-wide static state: an application Context, handlers, an initialization flag, a
 * weak reference to the current Activity and a label, with getAppContext handing out the Context
 * once something has assigned it.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.strings.StringDecoder2;

public final class AppContext {

    public static Context appContext;
    public static Handler handler;
    public static Handler mainHandler;
    public static boolean initialized;
    public static WeakReference<Activity> currentActivity;
    public static String label;

    static {
        // Bound to the main looper when the class loads, so work posted through it runs on the UI
        // thread whichever thread first touches the class.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws IllegalStateException instead of returning null when the Context has not been set
     * yet.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[] {}, 201));
        }
        return appContext;
    }
}
