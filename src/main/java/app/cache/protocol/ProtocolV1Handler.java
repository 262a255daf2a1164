package app.cache.protocol;

import java.io.File;

import app.cache.quota.QuotaChecker;
import app.cache.util.CacheIndex;
import app.logging.config.CacheRecord;

/**
 * Protocol 1 of the log cache: a handled record goes into the index; a file is expired when it is
 * gone or outgrows its kind's quota, and deleting it drops its record.
 */
public class ProtocolV1Handler implements CacheHandler {

    @Override
    public boolean isExpired(File file, CacheRecord index) {
        if (!file.exists()) {
            return true;
        }
        return index != null && !QuotaChecker.getInstance().isWithinQuota(index.info.type, file.length());
    }

    @Override
    public void delete(File file) {
        CacheIndex.records.remove(file.getName());
        file.delete();
    }

    @Override
    public void handle(CacheRecord index) {
        if (index != null && index.fileName != null) {
            CacheIndex.records.put(index.fileName, index);
        }
    }
}
