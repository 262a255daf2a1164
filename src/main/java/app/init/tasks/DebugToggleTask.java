/*
 * Registers, once per instance, a broadcast receiver that turns debug mode on or off for both the
 * app's debug flags and the Mimo SDK, depending on which of two actions arrives. TaskRegistry runs
 * it on a worker thread because runOnMainThread returns false.
 */
package app.init.tasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

import app.util.DebugFlags;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

/**
 * Registers a receiver that switches debug mode on or off when it receives a broadcast.
 */
@SuppressLint("LongLogTag")
public class DebugToggleTask implements InitTask {

    /**
     * Set before registering so a second init on the same instance adds no second receiver;
     * TaskRegistry.initAll builds a fresh instance on each call, so the guard does not span those
     * calls.
     */
    public boolean registered;

    @Override
    public void init(Application application) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(AltStringDecoder.decode(new byte[]{}, 104));
            filter.addAction(AltStringDecoder.decode(new byte[]{}, 39));
            // No reference to the receiver is kept, so nothing here can unregister it later.
            application.registerReceiver(new DebugReceiver(), filter);
        }
    }

    public static final class DebugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored, and an action matching neither decoded string
            // falls through with no effect.
            if (context != null && intent != null) {
                String action = intent.getAction();
                // Each branch changes the app flag and the SDK flag together, then logs the new
                // state at error level.
                if (TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 247))) {
                    DebugFlags.setEnabled(false);
                    MimoSdk.setDebugOn(false);
                    Log.e(AltStringDecoder.decode(new byte[]{}, 23), AltStringDecoder.decode(new byte[]{}, 78));
                } else if (TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 243))) {
                    DebugFlags.setEnabled(true);
                    MimoSdk.setDebugOn(true);
                    Log.e(AltStringDecoder.decode(new byte[]{}, 168), AltStringDecoder.decode(new byte[]{}, 144));
                }
            }
        }
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
