package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for the multidex support library (served only from Google's repository).
 * The runtime here loads every class of the app itself, so there is nothing to install.
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
