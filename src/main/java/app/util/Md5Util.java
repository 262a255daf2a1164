/*
 * Turns a string or byte array into lowercase text of its digest formatted by a decoded pattern,
 * returning an empty string when the digest or the formatting fails.
 */
package app.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Util {
    // the decoded strings are not used
    static {
        StringDecoder.decode(new byte[]{}, 214);
        StringDecoder2.decode(new byte[]{}, 39);
        StringDecoder2.decode(new byte[]{}, 242);
        StringDecoder2.decode(new byte[]{}, 180);
        StringDecoder.decode(new byte[]{}, 20);
        StringDecoder.decode(new byte[]{}, 164);
        StringDecoder2.decode(new byte[]{}, 111);
        StringDecoder2.decode(new byte[]{}, 211);
        StringDecoder.decode(new byte[]{}, 204);
        StringDecoder.decode(new byte[]{}, 178);
        StringDecoder2.decode(new byte[]{}, 125);
        StringDecoder.decode(new byte[]{}, 42);
        StringDecoder2.decode(new byte[]{}, 166);
        StringDecoder2.decode(new byte[]{}, 245);
        StringDecoder.decode(new byte[]{}, 67);
        StringDecoder2.decode(new byte[]{}, 78);
    }

    public static String md5(String value) {
        byte[] valueByte;

        // A null value hashes like the empty string, so null and "" give the same result.
        if (value == null) {
            value = "";
        }
        // getBytes() uses the platform default charset, so for non-ASCII text the digest depends
        // on that encoding.
        valueByte = value.getBytes();
        return md5Hex(valueByte);
    }

    public static String md5Hex(byte[] digestInput) {
        String digest;
        BigInteger bigInt;
        try {
            // Signum 1 reads the digest bytes as a non-negative number; leading zero bytes vanish
            // from the BigInteger, so any fixed width must come from the format pattern.
            bigInt = new BigInteger(1, MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 103)).digest(digestInput));
        } catch (Exception e2) {
            return "";
        }
        String format = StringDecoder.decode(new byte[]{}, 250);
        try {
            digest = String.format(format, bigInt);
        } catch (Exception e) {
            digest = "";
        }
        return digest.toLowerCase();
    }
}
