package app.config2;

import android.util.Base64;

/**
 * Base64 for the config texts: decode takes standard Base64 with or without line breaks and
 * throws IllegalArgumentException on bad input; decodeBase64 gives null instead.
 */
public final class Base64Codec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String text) {
        try {
            return decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
