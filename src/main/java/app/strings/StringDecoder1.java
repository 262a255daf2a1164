package app.strings;

/**
 * Stand-in for the string decoder that the code calls as StringDecoder1. The encoded string tables
 * are not part of the project, so nothing is decoded: the bytes are handed back as text.
 */
public final class StringDecoder1 {

    private StringDecoder1() {
    }

    public static String decode(byte[] data, int index) {
        return new String(data);
    }
}
