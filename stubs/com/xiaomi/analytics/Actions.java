package com.xiaomi.analytics;

/**
 * Stand-in for the vendor analytics SDK's action factory, which is not part of this program and
 * no registry serves.
 */
public final class Actions {

    private Actions() {
    }

    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String configKey, String event) {
        return new AdAction(configKey, event);
    }
}
