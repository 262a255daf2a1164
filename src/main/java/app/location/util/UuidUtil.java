/*
 * Returns a random UUID as 32 hex characters with its hyphens removed.
 */
package app.location.util;

import java.util.UUID;

public class UuidUtil {

    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
