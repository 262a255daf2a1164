/*
 * Turns the Xiaomi game SDK's pay-finish code into a status on the shared settings object and
 * hands it back through bridge.onResult. Code 0 gives status 0, codes -12 and -18004 give status
 * 2, and every other code gives status 1. The exception is -102 when retryLogin is set: a login is
 * started through the bridge, and a RetryCallback built from this listener's fields finishes the
 * order later.
 */
package com.norlatix;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.util.Logger;
import core.plugin.channel.pay.ActivityAdListener;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PayResultListener implements OnPayProcessListener {
    public final MiSdkBridge bridge;
    public final ActivityAdListener settings;
    public final boolean retryLogin;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    /**
     * RetryCallback reads bridge, settings, activity and buyInfo from this object after a login,
     * so they must all describe the same order.
     */
    public PayResultListener(MiSdkBridge bridge, ActivityAdListener settings, boolean retryLogin, Activity activity, MiBuyInfo buyInfo) {
        this.bridge = bridge;
        this.settings = settings;
        this.retryLogin = retryLogin;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int errorCode) {
        Logger.log(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 97) + errorCode);
        switch (errorCode) {
            // On success the status is delivered first. Then settings.getSubtitle() is passed with
            // true to reportOrderResult.
            case 0:
                settings.setStatusMessage(StringDecoder.decode(new byte[]{}, 212));
                settings.setStatus(0);
                bridge.onResult(settings);
                bridge.reportOrderResult(settings.getSubtitle(), StringDecoder2.decode(new byte[]{}, 226), true);
                break;
            case -102:
                // log in, then retry the payment once without another login retry
                if (retryLogin)
                    bridge.startLogin(activity, new RetryCallback(this));
                else {
                    // With retryLogin false, -102 ends like the default case, with status 1 and
                    // one onResult call.
                    settings.setStatusMessage(StringDecoder2.decode(new byte[]{}, 162));
                    settings.setStatus(1);
                    bridge.onResult(settings);
                }
                break;
            case -12:
            // Both codes share status 2, kept apart from the generic failure status 1.
            case -18004:
                settings.setStatusMessage(StringDecoder.decode(new byte[]{}, 43));
                settings.setStatus(2);
                bridge.onResult(settings);
                break;
            default:
                settings.setStatusMessage(StringDecoder2.decode(new byte[]{}, 162));
                settings.setStatus(1);
                bridge.onResult(settings);
        }
    }
}
