package app.strings;

/**
 * Stand-in for the string decoder that the code calls as II11I1I.II11I1I. The encoded string tables
 * are not part of the project, so nothing is decoded: the bytes are handed back as text.
 */
public final class II11I1I {

    private II11I1I() {
    }

    public static String II11I1I(byte[] data, int index) {
        return new String(data);
    }
}
