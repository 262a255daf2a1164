package com.jd.ad.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Stand-in for the ad network SDK's text cipher, which the event store and the cache store use
 * to keep their text unreadable at rest. The SDK is not part of the project; this stand-in
 * encodes with Base64 (iiIII) and decodes it back (II11I1I), so stored text round-trips.
 */
public final class ANE {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String iiIII(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String II11I1I(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
