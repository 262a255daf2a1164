package com.miui.zeus.mimo.sdk.utils.network;

/** The kind of network the device is on. */
public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
