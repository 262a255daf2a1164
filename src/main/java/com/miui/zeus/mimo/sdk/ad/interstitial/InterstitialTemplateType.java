/*
 * Chooses an interstitial layout template for an ad and exposes per-template display flags and
 * view factories. typeOf first splits the constants by isAppDownloadTemplateType: the five
 * TEMPLATE_DEFAULT_* constants report false and serve ads that are not app downloads, while all
 * the others keep the default true and serve download ads. Within the matching group it scans the
 * constants in declaration order for one whose getSupportTemplateTypes list contains the ad's
 * template string, and otherwise falls back to TEMPLATE_1 for download ads or TEMPLATE_DEFAULT_AB
 * for the rest. The chosen constant then builds its TemplateView from a parent ViewGroup or a
 * Context and answers the button, shadow and icon questions.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate1View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate2View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate3View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate4View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate5View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate6View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate7View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8HorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultABView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultEFView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultGHView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateGHView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import sdk.core.shared.base.common.ad.template.view.TemplateView;

import java.util.ArrayList;
import java.util.List;

public enum InterstitialTemplateType {

    /**
     * Download-group template for the A, B, E and F names with suffix 1; it is also the
     * download-ad fallback in typeOf.
     */
    TEMPLATE_1 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate1View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate1View.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        // Always reports a shadow, ignoring the passed flag; TEMPLATE_2, TEMPLATE_3, TEMPLATE_8
        // and TEMPLATE_8_HORIZONTAL do the same.
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return true;
        }

        // The only download-group constant that turns off the app icon download; every
        // TEMPLATE_DEFAULT_* constant also returns false.
        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            // Eight base names each get suffix "1", e.g. "screenHorizontalE1"; TEMPLATE_2 to
            // TEMPLATE_7 repeat these bases with suffixes 2 to 7, so the trailing digit alone
            // tells them apart.
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Matches the same eight names with suffix 2 and, like TEMPLATE_1 and TEMPLATE_3, uses the
     * small button style.
     */
    TEMPLATE_2 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate2View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate2View.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return true;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"2");
            }
            return supportTemplateTypes;
        }
    },
    TEMPLATE_3 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate3View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate3View.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return true;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"3");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Unlike TEMPLATE_1 to TEMPLATE_3, this keeps the default big button style and the default app
     * icon download.
     */
    TEMPLATE_4 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate4View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate4View.newInstance(context);
        }

        // Passes the caller's flag through unchanged, as TEMPLATE_5, TEMPLATE_6 and TEMPLATE_7 do:
        // true in gives true out, false in gives false out.
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return fiveElementsHasShadowLayer;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"4");
            }
            return supportTemplateTypes;
        }
    },
    TEMPLATE_5 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate5View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate5View.newInstance(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return fiveElementsHasShadowLayer;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"5");
            }
            return supportTemplateTypes;
        }
    },
    TEMPLATE_6 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate6View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate6View.newInstance(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return fiveElementsHasShadowLayer;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"6");
            }
            return supportTemplateTypes;
        }
    },
    TEMPLATE_7 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate7View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate7View.newInstance(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return fiveElementsHasShadowLayer;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF", "screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"7");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Vertical names only; the horizontal names with suffix 8 belong to TEMPLATE_8_HORIZONTAL, so
     * "screenVerticalA8" and "screenHorizontalA8" give different view classes.
     */
    TEMPLATE_8 {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate8View.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate8View.newInstance(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return true;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenVerticalE", "screenVerticalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"8");
            }
            return supportTemplateTypes;
        }
    },
    TEMPLATE_8_HORIZONTAL {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate8HorizontalView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplate8HorizontalView.newInstance(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return true;
        }

        // Besides using horizontal views, this differs from TEMPLATE_8 by taking the small button
        // style.
        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenHorizontalA", "screenHorizontalB", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an + "8");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Download-group match for the G and H names with suffix 1 only; "screenVerticalG2" matches
     * nothing and falls back to TEMPLATE_1.
     */
    TEMPLATE_GH {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateGHView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateGHView.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            // Inverts the caller's flag: true in gives false out, false in gives true out.
            return !fiveElementsHasShadowLayer;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalG", "screenVerticalH", "screenHorizontalG", "screenHorizontalH"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Shares its two strings with TEMPLATE_DEFAULT_CD, so the ad's download kind alone decides
     * which of the two typeOf returns for "screenVerticalC1".
     */
    TEMPLATE_CD {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateCDView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateCDView.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            // Never reports a shadow whatever the flag, the same as TEMPLATE_CD_HORIZONTAL.
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalC", "screenVerticalD"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Horizontal counterpart of TEMPLATE_CD; it shares its strings with
     * TEMPLATE_DEFAULT_CD_HORIZONTAL, split by the ad's download kind.
     */
    TEMPLATE_CD_HORIZONTAL {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateCDHorizontalView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateCDHorizontalView.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenHorizontalC", "screenHorizontalD"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * First constant of the non-download group and the fallback for non-download ads in typeOf.
     */
    TEMPLATE_DEFAULT_AB {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultABView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultABView.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

        // Returning false puts this constant in the group that typeOf searches when
        // isAppDownloadAd is false; the other four TEMPLATE_DEFAULT_* constants do the same.
        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalA", "screenVerticalB", "screenHorizontalA", "screenHorizontalB"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                // Adds suffixes 1 to 8 to each of four names, giving 32 entries from
                // "screenVerticalA1" to "screenHorizontalB8", so every A or B string that
                // TEMPLATE_1 to TEMPLATE_8 accept for download ads lands here for other ads.
                for (int i = 1; i <= 8; i++) {
                    supportTemplateTypes.add(an + i);
                }
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Non-download counterpart of TEMPLATE_CD for the vertical C and D names with suffix 1 only.
     */
    TEMPLATE_DEFAULT_CD {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultCDView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDView.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalC", "screenVerticalD"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Non-download counterpart of TEMPLATE_CD_HORIZONTAL for the horizontal C and D names with
     * suffix 1 only.
     */
    TEMPLATE_DEFAULT_CD_HORIZONTAL {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultCDHorizontalView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDHorizontalView.newInstance(context);
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenHorizontalC", "screenHorizontalD"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Unlike TEMPLATE_DEFAULT_AB and the two CD defaults, this keeps the default big button style.
     */
    TEMPLATE_DEFAULT_EF {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultEFView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultEFView.newInstance(context);
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalE", "screenVerticalF", "screenHorizontalE", "screenHorizontalF"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                // Four names times suffixes 1 to 8 gives 32 entries, e.g. "screenVerticalE5" for a
                // non-download ad resolves here rather than to TEMPLATE_5.
                for (int i = 1; i <= 8; i++) {
                    supportTemplateTypes.add(an + i);
                }
            }
            return supportTemplateTypes;
        }
    },
    /**
     * Takes only suffix 1 of the G and H names and, like TEMPLATE_DEFAULT_EF, keeps the big button
     * style.
     */
    TEMPLATE_DEFAULT_GH {
        @Override
        public TemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultGHView.inflate(parent);
        }

        @Override
        public TemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultGHView.newInstance(context);
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public List<String> getSupportTemplateTypes() {
            String[] ans = new String[]{"screenVerticalG", "screenVerticalH", "screenHorizontalG", "screenHorizontalH"};
            List<String> supportTemplateTypes = new ArrayList<>();
            for (String an : ans) {
                supportTemplateTypes.add(an+"1");
            }
            return supportTemplateTypes;
        }
    };

    /**
     * Each call builds a new list; typeOf compares entries with TextUtils.equals, so matching is
     * exact and case-sensitive.
     */
    public abstract List<String> getSupportTemplateTypes();

    /**
     * True by default, which places a constant in the download-ad group; only the
     * TEMPLATE_DEFAULT_* constants override it.
     */
    public boolean isAppDownloadTemplateType() {
        return true;
    }

    /**
     * True for TEMPLATE_4 to TEMPLATE_8, TEMPLATE_DEFAULT_EF and TEMPLATE_DEFAULT_GH; every other
     * constant overrides it to false.
     */
    public boolean isButtonBigStyle() {
        return true;
    }

    /**
     * The base ignores its argument and returns false; the TEMPLATE_DEFAULT_* constants inherit
     * this.
     */
    public boolean isFiveElementsHasShadowLayer(boolean fiveElementsHasShadowLayer) {
        return false;
    }

    /**
     * True unless overridden; TEMPLATE_1 and the TEMPLATE_DEFAULT_* constants return false.
     */
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }

    /**
     * Each constant delegates this to its own view class's static inflate, passing the parent
     * along; the Context overload below delegates to newInstance instead.
     */
    public abstract TemplateView newTemplateView(ViewGroup parent);

    public abstract TemplateView newTemplateView(Context context);

    /**
     * baseAdInfo must be non-null, since both of its getters are called before any check.
     */
    public static InterstitialTemplateType typeOf(BaseAdInfo baseAdInfo) {
        boolean isAppDownloadType = baseAdInfo.isAppDownloadAd();
        String adTemplateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(adTemplateType)) {
            // Example: an empty or null template string gives TEMPLATE_1 for a download ad and
            // TEMPLATE_DEFAULT_AB for any other ad.
            return isAppDownloadType ? TEMPLATE_1 : TEMPLATE_DEFAULT_AB;
        }
        // Only templates matching the ad's download kind are considered.
        for (InterstitialTemplateType value : InterstitialTemplateType.values()) {
            // Example: "screenHorizontalE5" on a download ad skips the five default constants and
            // matches TEMPLATE_5; on a non-download ad it matches TEMPLATE_DEFAULT_EF. No string
            // appears twice within one group, so declaration order decides nothing yet, but a
            // duplicate added later would go to the earlier constant.
            if (value.isAppDownloadTemplateType() == isAppDownloadType) {
                for (String supportTemplateType : value.getSupportTemplateTypes()) {
                    if (TextUtils.equals(supportTemplateType, adTemplateType)) {
                        return value;
                    }
                }
            }
        }
        // Reached for strings in neither list of the ad's group, e.g. "screenVerticalC2" gives
        // TEMPLATE_1 for a download ad and TEMPLATE_DEFAULT_AB otherwise.
        return isAppDownloadType ? TEMPLATE_1 : TEMPLATE_DEFAULT_AB;
    }
}
