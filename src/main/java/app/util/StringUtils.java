/*
 * Null-tolerant string helpers: null counts as empty, and emptyIfNull turns null into "" so
 * callers can use the result without a null check.
 */
package app.util;

public final class StringUtils {

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNotEmpty(String cs) {
        return !isEmpty(cs);
    }

    public static boolean isEmpty(String cs) {
        return cs == null || cs.length() == 0;
    }
}
