package app;

import android.content.Context;

import app.ads.core.manager.AdManager;

/**
 * The user's choice of personalized ads, kept in the application's preferences.
 */
public final class PersonalAdsSetting {
    public static final String PREFS = "personal_ads_setting";
    public static final String KEY_ENABLED = "personalized_enabled";

    public static boolean personalizedEnabled = true;

    public static void setPersonalizedEnabled(boolean enabled) {
        personalizedEnabled = enabled;
        Context context = AdManager.obtain().getApplication();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }
}
