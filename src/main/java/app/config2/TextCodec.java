/*
 * Converts strings to and from Base64 text through Base64Codec; decoding yields an empty string
 * when Base64Codec returns null.
 */
package app.config2;

public final class TextCodec {
    public static String encodeString(String fn) {
        String key = Base64Codec.encodeBase64(fn.getBytes());
        return key;
    }

    public static String decodeString(String md5) {
        byte[] ku = Base64Codec.decodeBase64(md5);
        String key = "";
        if(ku != null) {
            key = new String(ku);
        }
        return key;
    }
}
