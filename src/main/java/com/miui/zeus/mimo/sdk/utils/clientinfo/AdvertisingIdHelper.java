package com.miui.zeus.mimo.sdk.utils.clientinfo;

/**
 * The ad SDK's holder of the device's advertising id (getInstance() = the instance, getAdvertisingId() = the id). The
 * project holds no advertising-id client, so nothing reads an id into it and it stays "".
 */
public final class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    private volatile String advertisingId = "";

    public static AdvertisingIdHelper getInstance() {
        return INSTANCE;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
