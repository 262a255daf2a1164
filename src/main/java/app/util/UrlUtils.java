/*
 * Extracts the host from a URL string and tests whether it ends with one of three fixed suffixes.
 * The host lookup logs its result and turns any parse failure into an empty host.
 */
package app.util;

import android.text.TextUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.net.URL;

public class UrlUtils {
    public static boolean isInstallableUrl(String href) {
        String host = getHost2(href);
        // An empty host, from a null or malformed href, gives false before any suffix is checked.
        return !TextUtils.isEmpty(host) && (host.endsWith(AdLogger.decode(new byte[]{}, 0x63)) || host.endsWith(StringDecoder2.decode(new byte[]{}, 0xb7)) || host.endsWith(AdLogger.decode(new byte[]{}, 0x5d)));
    }

    public static String getHost2(String inurl) {
        String url;
        try {
            URL url1 = new URL(inurl);
            url = url1.getHost();
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 0x2a), StringDecoder2.decode(new byte[]{}, 0xf0), e);
            url = "";
        }
        Logger.debug(AdLogger.decode(new byte[]{}, 0xe2), StringDecoder2.decode(new byte[]{}, 0x83) + url);
        return url;
    }
}
