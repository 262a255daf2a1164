/*
 * Methods a WebView page can call through @JavascriptInterface; each one only writes a debug log
 * and changes no state.
 */
package ads.overlay;

import android.webkit.JavascriptInterface;

import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class JsBridge {
    @JavascriptInterface
    public void clickAppPermission() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 133));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 11));
    }

    @JavascriptInterface
    public void onClick(String type) {
        // The type argument is not used; every click logs the same message.
        Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 133));
    }

    @JavascriptInterface
    public void onClose() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 66), TextDecoder.decode(new byte[]{}, 106));
    }
}
