/*
 * Returns a new random identifier: the MD5 of a random UUID string.
 */
package app.util;

import java.util.UUID;

public final class UuidUtils {

    // 使用UUID生成一个唯一标识符
    public static String generateUuid() {
        return Md5Util.md5(UUID.randomUUID().toString());
    }

}
