package com.umeng.analytics.game;

import android.util.Log;

/**
 * Stand-in for the Umeng game-analytics SDK's pay records, which is not part of this program and
 * no registry serves. There is no Umeng service to send to: each payment is written to the log.
 */
public final class UMGameAgent {

    private UMGameAgent() {
    }

    public static void pay(double money, double coin, int source) {
        Log.i("UMGameAgent", "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i("UMGameAgent", "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
