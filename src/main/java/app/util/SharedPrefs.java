/*
 * Wraps one named private SharedPreferences file, opened through the SDK's shared context. Typed
 * getters fall back to a caller default, and each setter commits a single key. Writes go through
 * apply, so they reach memory at once and disk asynchronously. The prefs field is public and can
 * also be used directly.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefs {

    public SharedPreferences prefs;

    public SharedPrefs(String name) {
        // The constructor depends on SdkContext.getContext() supplying a context at construction
        // time; MODE_PRIVATE limits the file to this app.
        prefs = SdkContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Removes every key in this file; because it uses apply, a read right after sees the cleared
     * state while the disk write finishes later.
     */
    public void clear() {
        Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void putString(String key, String value) {
        Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void putInt(String key, int value) {
        Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
