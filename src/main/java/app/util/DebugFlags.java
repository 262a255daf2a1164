/*
 * Stores an on/off flag as a string in a SharedPrefs instance created lazily by whichever accessor
 * runs first and reused afterwards.
 */
package app.util;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class DebugFlags {
    public static SharedPrefs store;

    public static boolean isEnabled() {
        if (store == null) {
            store = new SharedPrefs(StringDecoder.decode(new byte[]{}, 165));
        }
        // The flag is on only when the stored value, or the default when it is unset, equals the
        // decoded marker string.
        if (TextUtils.equals(store.getString(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 158)), StringDecoder.decode(new byte[]{}, 20))) {
            return true;
        }
        return false;
    }

    public static void setEnabled(boolean enabled) {
        if (store == null) {
            store = new SharedPrefs(StringDecoder.decode(new byte[]{}, 223));
        }
        store.putString(StringDecoder2.decode(new byte[]{}, 74), enabled ? StringDecoder2.decode(new byte[]{}, 124) : StringDecoder.decode(new byte[]{}, 23));
    }

    /**
     * A true argument short-circuits, so the store is not read.
     */
    public static boolean isEnabledOrForced(boolean forced) {
        if (forced) {
            return true;
        }
        return isEnabled();
    }
}
