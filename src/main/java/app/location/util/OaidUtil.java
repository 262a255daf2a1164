/*
 * Returns an identifier taken from LocationProvider.sdkConfig.getRequestUrl when that is set and
 * non-empty, caching it in CacheStore under oaidKey. Otherwise it falls back to the cached value,
 * and getOaid turns null or empty into an empty string.
 */
package app.location.util;

import android.text.TextUtils;

import jad.sdk.core.LocationProvider;
import datastore.prefs.CacheStore;

public class OaidUtil {

    public static String oaidKey = "jad_local_oaid";

    public static String getOaid() {
        String oaid = OaidUtil.loadOaid();
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    public static String loadOaid() {
        if (LocationProvider.sdkConfig != null) {
            String oaid = LocationProvider.sdkConfig.getRequestUrl();
            if (!TextUtils.isEmpty(oaid)) {
                // The cache is rewritten on every call that finds a value in the config.
                CacheStore.getInstance().put(oaidKey, oaid);
                return oaid;
            }
        }
        return CacheStore.getInstance().getSuffixedValue(oaidKey, String.class);
    }

}
