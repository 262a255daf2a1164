package com.miui.zeus.mimo.sdk.ad.reward;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The reward video ad's templates, named by the ad's template type: the upright and the sideways
 * screen. Both show the app's icon and screenshots, so both need them cached.
 */
public enum RewardTemplateType {
    TEMPLATE_6 {
        @Override
        public List<String> getSupportTemplateTypes() {
            return Arrays.asList("reward6Vertical");
        }
    },
    TEMPLATE_6_HORIZONTAL {
        @Override
        public List<String> getSupportTemplateTypes() {
            return Arrays.asList("reward6Horizontal");
        }
    };

    public abstract List<String> getSupportTemplateTypes();

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }

    /** The template the ad names; the upright one for an ad that names none or an unknown one. */
    public static RewardTemplateType typeOf(BaseAdInfo baseAdInfo) {
        String adTemplateType = baseAdInfo.getTemplateType();
        if (!TextUtils.isEmpty(adTemplateType)) {
            for (RewardTemplateType value : values()) {
                if (value.getSupportTemplateTypes().contains(adTemplateType)) {
                    return value;
                }
            }
        }
        return TEMPLATE_6;
    }
}
