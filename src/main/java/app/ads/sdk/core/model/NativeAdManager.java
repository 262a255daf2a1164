package app.ads.sdk.core.model;

/**
 * An ad unit as ConfigLoader keeps it: a configured placement (or the default one) under the
 * slot id the host asks for.
 */
public class NativeAdManager {
    public int placementId;
    public String adName;
    public String slotId;
    public String adKey;
    public String cacheKey;
    public String source;
    public String placement;
    public int status;
    public int adType;

    /** The host's slot id, by which ConfigLoader finds the unit. */
    public String getKey() {
        return slotId;
    }

    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
