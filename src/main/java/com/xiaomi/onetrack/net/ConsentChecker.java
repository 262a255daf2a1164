package com.xiaomi.onetrack.net;

import android.content.Context;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.network.NetworkState;

/**
 * Whether requests may go out now: the device must be on a network.
 */
public final class ConsentChecker {

    private ConsentChecker() {
    }

    public static boolean check() {
        return getState(AppContext.getContext()) != NetworkState.NONE;
    }

    public static NetworkState getState(Context context) {
        return NetworkState.from(context);
    }
}
