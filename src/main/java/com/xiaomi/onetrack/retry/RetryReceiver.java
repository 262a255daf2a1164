/*
 * Turns each received broadcast into a RetryTask that restarts the owning RetryHandler and re-arms
 * its upload schedule.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RetryReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public RetryReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggingPoster.post(new RetryTask(this));
    }
}
