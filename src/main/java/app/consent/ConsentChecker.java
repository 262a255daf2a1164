package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import app.listener.ChoiceListener;

/**
 * Keeps the user's consent to the privacy agreement, and the choice that waits on it:
 * the agreement screen flushes it on accept and releases it on decline.
 */
public final class ConsentChecker {

    private static final String PREFS = "consent";
    private static final String KEY_ACCEPTED = "accepted";

    private static ConsentChecker instance;

    private SharedPreferences prefs;
    public Pending pending;

    public static synchronized ConsentChecker get(Context context) {
        if (instance == null) {
            instance = new ConsentChecker();
        }
        instance.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return instance;
    }

    public boolean isAccepted() {
        return prefs.getBoolean(KEY_ACCEPTED, false);
    }

    public void accept() {
        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
    }

    public void clearConsent() {
        prefs.edit().remove(KEY_ACCEPTED).apply();
    }

    public void await(ChoiceListener listener) {
        pending = new Pending(listener);
    }

    /** The choice that waits on the agreement screen. */
    public final class Pending {

        private final ChoiceListener listener;

        Pending(ChoiceListener listener) {
            this.listener = listener;
        }

        public void flush() {
            pending = null;
            listener.onAccepted();
        }

        public void release() {
            pending = null;
            listener.onDeclined();
        }
    }
}
