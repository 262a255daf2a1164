/*
 * Maps a banner ad's template type string to one of two layout templates, each supplying its
 * layout resource, a text colour and a shadow flag. typeOf walks the constants in declaration
 * order, comparing the ad's string with each constant's getSupportTemplateTypes list, and falls
 * back to TEMPLATE_1 when the string is empty or matches nothing.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

public enum BannerAdTemplateType {

    TEMPLATE_1 {
        @Override
        public int getFiveElementsTextColor() {
            // parseColor reads "#AARRGGBB", so this is white at alpha 0x66, which is 102 of 255.
            return Color.parseColor("#66FFFFFF");
        }

        @Override
        public int getLayoutId(boolean isValidCreative) {
            // A creative that is not valid gets the "_default" variant of the layout name;
            // ResourceLookup resolves the chosen name to the id.
            return ResourceLookup.getLayoutId(isValidCreative ? "mimo_banner_template_1" : "mimo_banner_template_1_default");
        }

        @Override
        public boolean isFiveElementsHasShadowLayer() {
            return true;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // A new list is built on every call; here it holds just "bannerB1".
            String[] ans = new String[]{"bannerB"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    TEMPLATE_2 {
        @Override
        public int getFiveElementsTextColor() {
            // Black at alpha 0x4D, which is 77 of 255.
            return Color.parseColor("#4D000000");
        }

        @Override
        public int getLayoutId(boolean isValidCreative) {
            return ResourceLookup.getLayoutId(isValidCreative ? "mimo_banner_template_2" : "mimo_banner_template_2_default");
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Yields "bannerA1", "bannerC1", "bannerD1" and "bannerE1".
            String[] ans = new String[]{"bannerA", "bannerC","bannerD","bannerE"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    };

    public abstract List<String> getSupportTemplateTypes();

    public abstract int getFiveElementsTextColor();

    public abstract int getLayoutId(boolean isValidCreative);

    /**
     * Only TEMPLATE_1 overrides this to return true.
     */
    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo baseAdInfo) {
        String adTemplateType = baseAdInfo.getTemplateType();
        // isEmpty covers both null and "", so either picks TEMPLATE_1; baseAdInfo itself must be
        // non-null or the call above throws.
        if (TextUtils.isEmpty(adTemplateType)) {
            return TEMPLATE_1;
        }
        // Example: "bannerC1" matches TEMPLATE_2, while "bannerC2" is in neither list and falls
        // through to TEMPLATE_1.
        for (BannerAdTemplateType value : BannerAdTemplateType.values()) {
            for (String supportTemplateType : value.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportTemplateType, adTemplateType)) {
                    return value;
                }
            }
        }
        return TEMPLATE_1;
    }
}
