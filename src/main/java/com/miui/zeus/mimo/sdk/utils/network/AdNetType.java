package com.miui.zeus.mimo.sdk.utils.network;

/**
 * The networks an ad may load on, as bits of one int: {@link #value()} is a type's bit, and the
 * static checks tell whether a set of types allows a network.
 */
public enum AdNetType {
    NETWORK_WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G;

    public int value() {
        return 1 << ordinal();
    }

    public static boolean isWifiAllowed(int types) {
        return (types & NETWORK_WIFI.value()) != 0;
    }

    public static boolean is2GAllowed(int types) {
        return (types & NETWORK_2G.value()) != 0;
    }

    public static boolean is3GAllowed(int types) {
        return (types & NETWORK_3G.value()) != 0;
    }

    public static boolean is4GAllowed(int types) {
        return (types & NETWORK_4G.value()) != 0;
    }
}
