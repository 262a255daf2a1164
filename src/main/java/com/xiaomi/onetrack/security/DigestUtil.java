package com.xiaomi.onetrack.security;

import app.util.Md5Util;

/**
 * The hex digest used to sign requests and hash ids.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
