package app.ad.sdk.core.impl.validate;

import android.content.Context;

/**
 * Opens an installed app through the validated launch that an ad's validation info is meant for.
 * The service that checks the validation info is not part of the project, so no validated launch
 * takes place: {@link #isValidAd} answers false and the caller opens the deeplink itself, as it
 * does for an ad without validation info.
 */
public class AdValidator {

    public final Context context;

    public AdValidator(Context context) {
        this.context = context;
    }

    /**
     * @return true if the app was opened through the validated launch
     */
    public boolean isValidAd(String validationInfo, String packageName, String deeplink) {
        return false;
    }
}
