/*
 * Builds and caches a map from NativeAdManager key to placement config, using the AnConfigurations
 * supplied by ServiceLocator. getAd goes through getAds, which uses getCachedAds and falls back to
 * defaultAds when that map is empty. getCachedAds reloads through loadAds whenever its cache is
 * null or empty, so an absent remote config is retried on every lookup. saveDefaultAd fills the
 * fallback map, while getAdState and getRefreshInterval turn config into a state code and a
 * refresh period. All state is held in static fields shared across calls.
 */
package app.config3;

import android.text.TextUtils;

import jad.sdk.core.LocationProvider;
import jad.sdk.core.model.AdSlot;
import jad.sdk.core.model.AnConfigurations;
import jad.sdk.core.model.SubPlacement;
import jad.sdk.core.config.SdkConfig;
import app.ads.sdk.core.model.NativeAdManager;
import ads.sdk.lib.core.service.ServiceLocator;
import app.location.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigLoader {
    /**
     * Fallback entries keyed by getKey. A later saveDefaultAd producing the same key replaces the
     * earlier entry.
     */
    public static Map<String, NativeAdManager> defaultAds = new HashMap<>();
    public static Map<String, NativeAdManager> cachedAds;
    public static Map<String, NativeAdManager> currentConfigs;

    /**
     * Indexes slots by id, expands every placement through buildAdMap and merges the results, so a
     * key produced twice keeps the later placement's entry. The early returns hand back an empty
     * map without assigning cachedAds here.
     */
    public static Map<String, NativeAdManager> loadAds(){
        Map<String, NativeAdManager> config = new HashMap<>();
        AnConfigurations configurations = ServiceLocator.getAnConfigurations();
        if (configurations == null) return config;
        List<AdSlot> adSlots = configurations.getAdSlots();
        if (adSlots == null || adSlots.size() == 0) return config;
        Map<Integer, AdSlot> slotsMap = new HashMap<>();
        for (AdSlot adSlot : adSlots) {
            // Slots that share an id overwrite each other, so the last one wins.
            slotsMap.put(adSlot.getId(), adSlot);
        }
        List<jad.sdk.core.model.NativeAdManager> placements = configurations.getPlacements();
        if (placements == null || placements.size() == 0) return config;

        for (jad.sdk.core.model.NativeAdManager placement : placements) {
            Map<String, NativeAdManager> map = buildAdMap(slotsMap, placement);
            config.putAll(map);
        }
        cachedAds = config;
        return config;
    }


    public static void saveDefaultAd(ads.sdk.lib.core.slot.AdSlot placement){
        NativeAdManager ad = new NativeAdManager();
        ad.setPlacementId(SdkConfig.DEFAULT_PLACEMENT);
        ad.setAdName(SdkConfig.DEFAULT_AD_NAME);
        ad.setSlotId(placement.getSlotId());
        ad.setAdKey(LocationProvider.getAppId());
        ad.setCacheKey(ad.getCacheKey());
        ad.setSource(placement.getPlacement());
        ad.setPlacement(placement.getPlacement());
        // Status 7 is one of the values that getAdState maps to 1.
        ad.setStatus(7);
        defaultAds.put(ad.getKey(), ad);
        LogUtil.logDebug("[load] save default ins ");
    }

    public static NativeAdManager getAd(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Map<String, NativeAdManager> adMap = getAds();
        if (adMap != null && adMap.size() > 0) {
            return adMap.get(key);
        }
        return null;
    }
    /**
     * The returned map is cachedAds or defaultAds itself, not a copy, so changing it changes that
     * store.
     */
    public static Map<String, NativeAdManager> getAds() {
        currentConfigs = getCachedAds();
        if (currentConfigs == null || currentConfigs.size() <= 0) {
            currentConfigs = defaultAds;
        }
        return currentConfigs;
    }

    public static long getRefreshInterval() {
        AnConfigurations configurations = ServiceLocator.getAnConfigurations();
        if (configurations == null) {
            // With no config the default is 1800000 ms, which matches the 1800-second floor below.
            // For example, 600 configured seconds gives max(600, 1800) * 1000 = 1800000, and 3600
            // gives 3600000.
            return 1800000L;
        }
        long refreshInSeconds = configurations.getRefreshInterval();
        // configured seconds, at least 1800, in milliseconds
        long millSeconds = Math.max(refreshInSeconds, 1800L) * 1000L;
        String dbg = "location lrf  config=" + refreshInSeconds + ",res="+millSeconds;
        return millSeconds;
    }

    /**
     * Produces one entry for the placement plus one per sub-placement, and null inputs yield an
     * empty map. Each entry looks up its slot by its own id to get a name and key, using empty
     * strings when the slot is absent. Sub-placement entries take slot name, placement, status and
     * ad type from the parent and take only their source from the sub-placement.
     */
    public static Map<String, NativeAdManager> buildAdMap(Map<Integer, AdSlot> adSlotTmpMap, jad.sdk.core.model.NativeAdManager placement) {
        Map<String, NativeAdManager> adMap = new HashMap<>();
        if (adSlotTmpMap == null || placement == null) {
            return adMap;
        }
        NativeAdManager nativeAdInfo = new NativeAdManager();
        nativeAdInfo.setPlacementId(placement.getPlacementId());
        AdSlot slot = adSlotTmpMap.get(placement.getPlacementId());
        nativeAdInfo.setAdName(slot != null ? slot.getAppId() : "");
        nativeAdInfo.setAdKey(slot != null ? slot.getAppKey() : "");
        nativeAdInfo.setSlotId(placement.getSlotName());
        nativeAdInfo.setCacheKey(nativeAdInfo.getCacheKey());
        nativeAdInfo.setSource(placement.getSource());
        nativeAdInfo.setPlacement(placement.getSource());
        nativeAdInfo.setStatus(placement.getStatus());
        nativeAdInfo.setAdType(placement.getAdType());
        adMap.put(nativeAdInfo.getKey(), nativeAdInfo);
        List<SubPlacement> placements = placement.getSubPlacements();
        if (placements != null && placements.size() > 0) {
            for (SubPlacement subId : placements) {
                NativeAdManager adInfo = new NativeAdManager();
                adInfo.setPlacementId(subId.getId());
                AdSlot slot2 = adSlotTmpMap.get(subId.getId());
                adInfo.setAdName(slot2 != null ? slot2.getAppId() : "");
                adInfo.setAdKey(slot2 != null ? slot2.getAppKey() : "");
                adInfo.setSlotId(placement.getSlotName());
                adInfo.setCacheKey(adInfo.getCacheKey());
                adInfo.setSource(subId.getSource());
                adInfo.setPlacement(placement.getSource());
                adInfo.setStatus(placement.getStatus());
                adInfo.setAdType(placement.getAdType());
                adMap.put(adInfo.getKey(), adInfo);
            }
        }
        return adMap;
    }

    /**
     * Returns 2 only when config exists and the entry for location has status 4. Every other case
     * returns 1, including missing config, an unknown or empty location, and status 7. Calling
     * getAd here may trigger a reload through getCachedAds.
     */
    public static int getAdState(String location) {
        AnConfigurations configurations = ServiceLocator.getAnConfigurations();
        if (configurations == null) {
            LogUtil.logError("[load] config is empty");
            return 1;
        }
        NativeAdManager ins = getAd(location);
        if (ins != null) {
            if (ins.getStatus() == 4) {
                return 2;
            } else if (ins.getStatus() == 7) {
                return 1;
            }
        }
        return 1;
    }


    /**
     * If loadAds returns early, cachedAds becomes that empty map, so the next call reloads again.
     */
    public static Map<String, NativeAdManager> getCachedAds() {
        Map<String, NativeAdManager> map = cachedAds;
        if (map == null || map.size() == 0){
            cachedAds = loadAds();
        }
        return cachedAds;
    }


}
