package app.ads.banner;

import app.config2.PrefsStore;

/**
 * The promo card's layout: a JSON object {content, [frames]} kept in the SDK's preferences under
 * the card's key. Without a stored layout the card keeps its default frames ("{}").
 */
public final class PromoLayoutConfig {

    public static final String EMPTY = "{}";

    private PromoLayoutConfig() {
    }

    public static String getLayoutJsonResponse(String key) {
        try {
            return PrefsStore.getString(key, EMPTY);
        } catch (ClassCastException e) {
            // the key holds a value of another kind
            return EMPTY;
        }
    }
}
