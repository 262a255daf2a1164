package app.debug.panel;

import android.app.AlertDialog;
import android.content.Context;

import com.device.DeviceInfo;

/**
 * The hidden panel that three taps on the splash background open: the device id and whether
 * the stored debug flag is on.
 */
public final class DebugPanel {

    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("id: " + DeviceInfo.getHashedId() + "\ndebug: " + (DeviceInfo.getStoredPolicy() == 1))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
