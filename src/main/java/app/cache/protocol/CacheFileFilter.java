/*
 * Decides, for one cache file, whether that file should be removed from the cache.
 */
package app.cache.protocol;

import java.io.File;

public interface CacheFileFilter {
    boolean shouldRemove(File file);
}
