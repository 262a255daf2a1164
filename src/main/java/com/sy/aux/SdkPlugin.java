package com.sy.aux;

import android.app.Activity;
import android.content.Context;

import app.dialog.PayManager;
import core.plugin.channel.pay.ActivityAdListener;

/**
 * The base of the pay plugins (the channel's login and pay, the pay chooser). PayManager asks each
 * plugin canLoad at an activity's start; a plugin that is ready marks itself finished and
 * registers with PaymentManager, which finds it by its type for each order. onLoad pays an order;
 * onResult hands the order with its result to the plugin's listener and on to the game.
 */
public abstract class SdkPlugin {

    public interface ResultListener {
        void onFinish(ActivityAdListener order);
    }

    private boolean finished;
    private ResultListener listener;

    public abstract void onLoad(Activity activity, ActivityAdListener order);

    public abstract boolean canLoad(Context context);

    public abstract int getType();

    public abstract String getSlotId();

    public abstract int getCode();

    /** The plugin's own start; a plugin without one is ready at once. */
    public boolean start2(Context context) {
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void markFinished() {
        finished = true;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void onResult(ActivityAdListener order) {
        if (listener != null) {
            listener.onFinish(order);
        }
        PayManager.getInstance().onPayResult(order);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
