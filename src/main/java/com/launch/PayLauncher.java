package com.launch;

import app.dialog.PayManager;
import core.plugin.channel.pay.ActivityAdListener;

/**
 * Starts a payment through one pay plugin: the count, the price in fen, the plugin's type and the
 * order's header and label, as the pay chooser passes them when only one channel is ready.
 */
public final class PayLauncher {

    private PayLauncher() {
    }

    public static void startPay(int count, int price, int type, String header, String label) {
        ActivityAdListener order = new ActivityAdListener();
        order.setMaxLines(count);
        order.setDepth(price);
        order.setPageIndex(type);
        order.setHeader(header);
        order.setLabel(label);
        PayManager.getInstance().orderPay(ActivityAdListener.toParams(order));
    }
}
