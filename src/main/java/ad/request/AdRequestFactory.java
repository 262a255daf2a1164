/*
 * Creates an AdRequest whose URL is one of two fixed values, chosen by whether SdkContext reports
 * tracking as enabled.
 */
package ad.request;

import app.util.SdkContext;

import app.strings.StringDecoder2;

public class AdRequestFactory {
    public static AdRequest create() {
        if (SdkContext.isTrackingEnabled()) {
            return new AdRequest(StringDecoder2.decode(new byte[]{}, 86));
        }
        return new AdRequest(StringDecoder2.decode(new byte[]{}, 88));
    }
}
