/*
 * Picks cache files for removal: files with no index record are handed to orphan handling and
 * always removed, and other files are removed when the quota checker rejects their length for
 * their record's type, except type "wa".
 */
package app.cache.protocol;

import java.io.File;
import app.logging.config.CacheRecord;
import app.cache.util.CacheIndex;
import app.cache.quota.QuotaChecker;

public final class ExpiredFileFilter implements CacheFileFilter {

    @Override
    public final boolean shouldRemove(File file) {
        boolean bool = false;
        // Lookup uses only the file name, so the index key must equal the name on disk.
        CacheRecord record = CacheIndex.findRecord(file.getName());
        if (record == null) {
            // Files without an index record are always removed
            CacheMaintenance.CacheCleaner.ensureReady();
            CacheMaintenance.handleOrphanFile(file);
            return true;
        } else if (!"wa".equals(record.info.type) && !QuotaChecker.getInstance()
            .isWithinQuota(record.info.type, file.length())) {
            // Type "wa" never reaches this branch, so such files are kept whatever their size.
            bool = true;
        }
        return bool;
    }
}
