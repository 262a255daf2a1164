/*
 * Longs are read and written in the DEFAULT file unless a file is passed. Every access goes
 * through AppContext.getContext, which throws until AppContext.init has run.
 */
package market.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

/**
 * Read and write helpers for the SDK's SharedPreferences.
 */
public class PrefsUtils {

    /**
     * SDK own SharedPreferences files.
     */
    public static enum PrefsFile {
        DEFAULT("com.xiaomi.market.sdk_pref", false);

        public final String name;
        public boolean multiProcess;

        PrefsFile(String name, boolean multiProcess) {
            this.name = name;
            this.multiProcess = multiProcess;
        }
    }

    /**
     * If currently in main thread, then use apply, else use commit.
     */
    public static void applyOrCommit(SharedPreferences.Editor editor) {
        // apply writes to disk asynchronously so the main thread does not block, while commit
        // writes synchronously on other threads.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static SharedPreferences getPrefs(PrefsFile prefsFile) {
        // The multiProcess flag selects MODE_MULTI_PROCESS; DEFAULT has it off, so that file opens
        // with MODE_PRIVATE.
        return AppContext.getContext().getSharedPreferences(prefsFile.name, prefsFile.multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(PrefsFile[] prefsFile) {
        // Only the first file passed is used; with none, DEFAULT is used.
        return getPrefs(prefsFile.length == 0 ? PrefsFile.DEFAULT : prefsFile[0]);
    }

    public static long getLong(String key, PrefsFile... prefsFile) {
        // Missing keys read as 0.
        return getPrefs(prefsFile).getLong(key, 0);
    }

    public static void putLong(String key, long value, PrefsFile... prefsFile) {
        SharedPreferences.Editor editor = getPrefs(prefsFile).edit();
        editor.putLong(key, value);
        applyOrCommit(editor);
    }
}
