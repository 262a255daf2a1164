/*
 * Hashes strings with java.security.MessageDigest and formats the result as hex. hashString, which
 * ConfigReader uses to name its asset, formats each byte with Integer.toHexString and returns ""
 * on failure. digestHex and md5Hex format through the HEX_DIGITS table instead. Both use the
 * platform default charset for the input bytes.
 */
package app.config2;

import app.util.Logger;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.security.MessageDigest;

public final class HexDigest {
    /**
     * byteToHex indexes this table by 0 to 15 for each nibble, so it must keep exactly sixteen
     * entries in digit order.
     */
    public static final String[] HEX_DIGITS = {AdLogger.xorDecode(new byte[]{}, 64), StringDecoder2.xorDecode(new byte[]{}, 24), AdLogger.xorDecode(new byte[]{}, 49), StringDecoder2.xorDecode(new byte[]{}, 121), AdLogger.xorDecode(new byte[]{}, 192), StringDecoder2.xorDecode(new byte[]{}, 62), StringDecoder2.xorDecode(new byte[]{}, 191), StringDecoder2.xorDecode(new byte[]{}, 102),
            StringDecoder2.xorDecode(new byte[]{}, 172), StringDecoder2.xorDecode(new byte[]{}, 254), AdLogger.xorDecode(new byte[]{}, 25), StringDecoder2.xorDecode(new byte[]{}, 3), AdLogger.xorDecode(new byte[]{}, 196), StringDecoder2.xorDecode(new byte[]{}, 202), StringDecoder2.xorDecode(new byte[]{}, 235), AdLogger.xorDecode(new byte[]{}, 182)};

    public static String digestHex(String src) {
        String result = null;
        try {
            // result holds a copy of src before hashing, so a failing algorithm lookup or digest
            // returns the input text unchanged. A null src throws here, which is caught, and null
            // is returned.
            result = new String(src);
            MessageDigest digest = MessageDigest.getInstance(StringDecoder2.xorDecode(new byte[]{}, 114));
            result = toHex(digest.digest(result.getBytes()));
        } catch (Exception e) {
        }
        return result;
    }

    public static String md5Hex(String src) {
        return digestHex(src);
    }

    public static String toHex(byte[] b) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            stringbuffer.append(byteToHex(b[i]));
        }
        return stringbuffer.toString();
    }

    public static String byteToHex(byte b) {
        // Bytes are signed, so negative values are shifted into 0 to 255. For example, -1 becomes
        // 255, giving indexes 15 and 15, and 26 gives indexes 1 and 10.
        int value = b;
        if (value < 0) {
            value += 256;
        }
        int d1 = value / 16;
        int d2 = value % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String hashString(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance(AdLogger.xorDecode(new byte[]{0x47, 0x31, 0x39, 0x71, 0xa}, 86));
            byte[] digestBytes = digest.digest(content.getBytes());
            StringBuilder hexValue = new StringBuilder();
            for (byte byteValue : digestBytes) {
                int floor = byteValue & 0xff;
                // Two lowercase hex chars per byte
                String byteHex = Integer.toHexString(floor | 0xFFFFFF00).substring(6);
                hexValue.append(byteHex);
            }
            String hexString = hexValue.toString();
            return hexString;
        } catch (Exception ex) {
            // Any failure, including a null content, is printed and reported as "".
            ex.printStackTrace();
            return "";
        }
    }
}
