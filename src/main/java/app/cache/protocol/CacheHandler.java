/*
 * Declares what a cache protocol handler must offer: an expiry check against an index record, file
 * deletion, and handling of a record.
 */
package app.cache.protocol;

import java.io.File;
import app.logging.config.CacheRecord;

public interface CacheHandler {

    boolean isExpired(File file, CacheRecord index);

    void delete(File file);

    void handle(CacheRecord index);
}
