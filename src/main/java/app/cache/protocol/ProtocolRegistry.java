/*
 * Creates one CacheHandler per protocol version byte on first request and reuses it after that;
 * only versions 1 and 2 have handlers.
 */
package app.cache.protocol;

import java.util.concurrent.ConcurrentHashMap;
import app.util.Logger;

public final class ProtocolRegistry {

    public ConcurrentHashMap<Byte, CacheHandler> handlers = new ConcurrentHashMap<Byte, CacheHandler>();

    public final CacheHandler getHandler(byte version) {
        // If two threads both pass this check, putIfAbsent keeps the first handler stored, so
        // every caller gets the same instance.
        if (!this.handlers.containsKey(Byte.valueOf(version))) {
            switch (version) {
                case 1:
                    this.handlers.putIfAbsent(Byte.valueOf(version), new ProtocolV1Handler());
                    break;
                case 2:
                    this.handlers.putIfAbsent(Byte.valueOf(version), new ProtocolV2Handler());
                    break;
                default:
                    // Unknown versions are only logged, so the get below returns null and callers
                    // must handle that.
                    Logger.warn("efs.cache", "Cache module not support protocol " + version);
            }

        }
        return this.handlers.get(Byte.valueOf(version));
    }
}
