package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

/**
 * Hands a cached file to the phone's system ad service (MSA) to check, after a download ({@link #verifyAfterDownload})
 * and before use ({@link #verifyBeforeUse}); 0 means the service accepted it. The system service is part of the
 * phone, not of this program, and is not on this device: every call answers NOT_AVAILABLE.
 */
public final class MsaDiskLruCacheProxyService {

    public static final int NOT_AVAILABLE = -1;

    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int verifyAfterDownload(String path) {
        return NOT_AVAILABLE;
    }

    public int verifyBeforeUse(String path) {
        return NOT_AVAILABLE;
    }
}
