package sdk.ads.core.internal.ad;

import datastore.prefs.CacheStore;

/** Settings of the jad client that other parts read: the app id it runs under, location use. */
public final class SdkSettings {
    public static volatile boolean disableLocation;

    /** Kept in the cache store, where LocationProvider.getAppId reads it back. */
    public static void setAppId(String appId) {
        CacheStore.getInstance().put("AppId", appId);
    }
}
