/*
 * Finishes the login that PayResultListener starts on code -102. A successful login repeats the
 * payment with false as the last argument, and a failed login reports status 1.
 */
package com.norlatix;

import app.strings.StringDecoder2;

public class RetryCallback implements MiSdkBridge.LoginCallback {
    public final PayResultListener outer;

    public RetryCallback(PayResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String token) {
        outer.bridge.startPayment(outer.activity, outer.settings, outer.buyInfo, false);
    }

    @Override
    public void onFailure(int code, String msg) {
        // The login's code and message are dropped, so the caller sees only status 1.
        outer.settings.setStatusMessage(StringDecoder2.decode(new byte[]{}, 57));
        outer.settings.setStatus(1);
        outer.bridge.onResult(outer.settings);
    }
}
