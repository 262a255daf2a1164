package ads.sdk.lib.core.service;

import android.text.TextUtils;

import app.config3.ConfigLoader;
import app.location.util.LogUtil;
import datastore.prefs.CacheStore;
import jad.sdk.core.model.AnConfigurations;

import org.json.JSONObject;

/**
 * The jad client's configuration (ad endpoint, events endpoint, media, placements, limits). It is
 * kept as JSON in the cache store under KEY_CONFIG; no code here fetches it from a server.
 */
public final class ServiceLocator {
    public static final String KEY_CONFIG = "an_config";
    public static volatile AnConfigurations configurations;

    public static AnConfigurations getAnConfigurations() {
        AnConfigurations config = configurations;
        if (config == null) {
            String json = CacheStore.getInstance().getSuffixedValue(KEY_CONFIG, String.class);
            if (!TextUtils.isEmpty(json)) {
                try {
                    config = AnConfigurations.fromJson(new JSONObject(json));
                    configurations = config;
                } catch (Exception e) {
                    LogUtil.logError("[config] " + e.getMessage());
                }
            }
        }
        return config;
    }

    /** Drops what was read, so the stored configuration and its placements are read again. */
    public static void fetch() {
        configurations = null;
        ConfigLoader.cachedAds = null;
        getAnConfigurations();
    }
}
