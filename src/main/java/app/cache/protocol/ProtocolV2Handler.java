package app.cache.protocol;

import java.io.File;

import app.logging.config.CacheRecord;

/** Protocol 2 of the log cache: as protocol 1, and a file without an index record is expired too. */
public class ProtocolV2Handler extends ProtocolV1Handler {

    @Override
    public boolean isExpired(File file, CacheRecord index) {
        return index == null || super.isExpired(file, index);
    }
}
