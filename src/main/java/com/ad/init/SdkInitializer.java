/*
 * Application delegate that does no setup of its own: it only writes debug log lines tagged with
 * sourceName when attachBaseContext and onCreate are called.
 */
package com.ad.init;

import android.app.Application;
import android.content.Context;

import com.app.lifecycle.ApplicationDelegate;

import app.util.Logger;
import app.strings.StringDecoder;

public class SdkInitializer extends ApplicationDelegate {

    public String sourceName = StringDecoder.decode(new byte[]{}, 112);

    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger.debug(sourceName, StringDecoder.decode(new byte[]{}, 18));
    }

    @Override
    public void onCreate(Application application) {
        Logger.debug(sourceName, StringDecoder.decode(new byte[]{}, 38));
    }

    @Override
    public int getPriority() {
        // Returns a fixed priority of 0 on every call.
        return 0;
    }
}
