package ads.sdk.lib.core.settings;

import ads.sdk.lib.core.service.ServiceLocator;
import jad.sdk.core.model.ABConfig;
import jad.sdk.core.model.AnConfigurations;
import jad.sdk.core.model.ForbidConfig;

import java.util.List;

/**
 * Request limits of the configuration: a forbid entry lists placements (tag ids) that may not be
 * requested for an ad type (its mId).
 */
public final class AdSettingsManager {
    public static final int LIMITED_ERROR_CODE = 20046;
    public static final AdSettingsManager INSTANCE = new AdSettingsManager();

    public static AdSettingsManager getInstance() {
        return INSTANCE;
    }

    /** The limit rule that applies to a request: the ad type's value. */
    public int getReportLimit(boolean nativeAd, int adType) {
        return adType;
    }

    public boolean isReportLimited(int limitType, String placementId) {
        AnConfigurations config = ServiceLocator.getAnConfigurations();
        if (config == null || config.getForbidConfigs() == null || placementId == null) {
            return false;
        }
        for (ForbidConfig forbid : config.getForbidConfigs()) {
            if (forbid == null || forbid.getMediaId() != limitType) {
                continue;
            }
            List<String> tagIds = forbid.getTagIdList();
            if (tagIds != null && tagIds.contains(placementId)) {
                return true;
            }
        }
        return false;
    }

    public int getErrorCode(int limitType) {
        return LIMITED_ERROR_CODE;
    }

    public ABConfig getAbConfig() {
        AnConfigurations config = ServiceLocator.getAnConfigurations();
        return config != null ? config.getAbConfig() : null;
    }
}
