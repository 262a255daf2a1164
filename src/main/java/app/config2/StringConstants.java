/*
 * Holds string constants built during class loading from byte arrays passed through xorDecode.
 * Static blocks decode and discard further values, and all initializers run in the order they
 * appear.
 */
package app.config2;

public class StringConstants {
    static public final String constString1 = new String(StringConstants.xorDecode(new byte[]{}, 0));
    static public final String constString2 = new String(StringConstants.xorDecode(new byte[]{}, 38));
    static public final String constString3 = new String(StringConstants.xorDecode(new byte[]{}, 159));

    static {
        new String(StringConstants.xorDecode(new byte[]{}, 132));
    }

    static public final String constString4 = new String(StringConstants.xorDecode(new byte[]{}, 112));

    static {
        new String(StringConstants.xorDecode(new byte[]{}, 112));
    }

    static public final String constString5 = new String(StringConstants.xorDecode(new byte[]{}, 46));
    static public final String constString6 = new String(StringConstants.xorDecode(new byte[]{}, 143));
    static public final String constString7 = new String(StringConstants.xorDecode(new byte[]{}, 84));

    static {
        new String(StringConstants.xorDecode(new byte[]{}, 90));
    }


    // Undoes the chained XOR in place, then applies the key to the first byte
    public static byte[] xorDecode(byte[] c, Integer x) {
        // An empty array is returned as is and the key is not used.
        if (c.length == 0) return c;
        // The loop walks from the end so each predecessor is read before it changes. For example,
        // [5, 6] with key 1 becomes [5^1, 6^5], which is [4, 3].
        for (int i = c.length - 1; i > 0; i--) {
            c[i] = (byte) (c[i] ^ c[i - 1]);
        }
        c[0] = (byte) (c[0] ^ x);
        return c;
    }

}
