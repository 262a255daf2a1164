package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

/**
 * Stand-in for the game-centre login and pay SDK (sign-in and billing), which is not part of this
 * program and no registry serves. Login answers with the account that the player signed in with
 * on the game centre (setAccount) or fails when there is none or the player has not agreed yet;
 * every payment answers unpaid: this stand-in takes no money. Exit asks the player in a plain
 * dialog. Order reports are only logged.
 */
public class MiCommplatform {

    public static final int CODE_OK = 0;
    public static final int CODE_NOT_LOGGED_IN = -102;
    public static final int CODE_PAY_UNPAID = -18003;
    public static final int CODE_EXIT_CONFIRMED = 10001;
    public static final int CODE_EXIT_CANCELLED = 10000;
    public static final int CODE_EXIT_NO_DIALOG = -18006;

    protected static MiCommplatform instance = new MiCommplatform();

    private MiAccountInfo account;
    private boolean agreed;
    private boolean loggedIn;

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** The account that the player signed in with on the game centre; null for none. */
    public void setAccount(MiAccountInfo account) {
        this.account = account;
        this.loggedIn = false;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!agreed || account == null) {
            listener.finishLoginProcess(CODE_NOT_LOGGED_IN, null);
            return;
        }
        loggedIn = true;
        listener.finishLoginProcess(CODE_OK, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(loggedIn ? CODE_PAY_UNPAID : CODE_NOT_LOGGED_IN);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onExit(CODE_EXIT_NO_DIALOG);
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(CODE_EXIT_CONFIRMED);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(CODE_EXIT_CANCELLED);
                    }
                })
                .show();
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i("MiCommplatform", "order " + order.getCpOrderId() + " delivered: " + order.isDelivery());
    }
}
