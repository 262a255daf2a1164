package mimo.ad.sdk.core.impl.util;

import android.text.TextUtils;

/** Template checks of the ad SDK. */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    /** Whether the ad names a template (the newer, template-driven screens) rather than none. */
    public static boolean isNewTemplate(String templateType) {
        return !TextUtils.isEmpty(templateType);
    }
}
