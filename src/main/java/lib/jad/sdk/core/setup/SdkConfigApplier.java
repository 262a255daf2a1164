package lib.jad.sdk.core.setup;

import datastore.prefs.CacheStore;
import jad.sdk.core.ReportLimiter;
import jad.sdk.core.base.AdConfigBase;
import jad.sdk.core.config.SdkConfig;
import sdk.ads.core.internal.ad.SdkSettings;

/** Applies the init config: loads the cache store, the events' app key (the app id) and the host's location switch. */
public final class SdkConfigApplier {

    public static void apply(ReportLimiter config) {
        CacheStore.getInstance().init();
        SdkConfig.appKey = config.getAppId();
        AdConfigBase controller = config.getSdkConfig();
        SdkSettings.disableLocation = controller != null && !controller.isDebugMode();
    }
}
