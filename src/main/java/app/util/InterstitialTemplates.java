/*
 * Classifies an ad's interstitial template in two ways. One check maps the ad through the SDK's
 * template type lookup and accepts only the four CD variants. The other compares the raw template
 * type string against eight fixed names. Both return false for a null ad, and the string check
 * also returns false for an empty template type; neither keeps any state.
 */
package app.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class InterstitialTemplates {
    public static boolean isCdTemplate(BaseAdInfo iinfo) {
        if (iinfo == null) {
            return false;
        }
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(iinfo);
        if (type == null) {
            return false;
        }
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            // Every other template type falls through this empty default to the false return
            // below.
            default:
        }
        return false;
    }

    public static boolean isSupportedTemplate(BaseAdInfo iinfo) {
        if (iinfo == null) {
            return false;
        }
        String templateType = iinfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // 先按哈希值匹配，再比较模板名
        switch (templateType.hashCode()) {
            // equals still guards each case because distinct strings can share a hash code, so a
            // hash hit alone does not prove a match.
            case -791633789:
                return templateType.equals(AdLogger.decode(new byte[]{}, 0xba));
            case -791633788:
                return templateType.equals(StringDecoder2.decode(new byte[]{}, 0xc4));
            case -791633787:
                return templateType.equals(StringDecoder2.decode(new byte[]{}, 0x21));
            case -791633786:
                return templateType.equals(StringDecoder2.decode(new byte[]{}, 0x93));
            case 1733928085:
                return templateType.equals(StringDecoder2.decode(new byte[]{}, 0xfd));
            case 1733928086:
                return templateType.equals(StringDecoder2.decode(new byte[]{}, 0xfc));
            case 1733928087:
                return templateType.equals(AdLogger.decode(new byte[]{}, 0x99));
            case 1733928088:
                return templateType.equals(AdLogger.decode(new byte[]{}, 0x2));
            // A string whose hash is not listed falls through to false without any string
            // comparison.
            default:
        }
        return false;
    }
}
