package com.miui.zeus.mimo.sdk.utils.clientinfo;

/**
 * The ad SDK's holder of the device's advertising id (d() = the instance, c() = the id). The
 * project holds no advertising-id client, so nothing reads an id into it and it stays "".
 */
public final class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    private volatile String advertisingId = "";

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return advertisingId;
    }
}
