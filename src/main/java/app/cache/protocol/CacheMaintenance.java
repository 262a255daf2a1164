package app.cache.protocol;

import java.io.File;

import app.util.Logger;

/** The log cache's upkeep: the protocol handlers it cleans with, and what it does with a file no record names. */
public final class CacheMaintenance {

    public static final class CacheCleaner {

        public static volatile ProtocolRegistry registry;

        public static void ensureReady() {
            if (registry == null) {
                synchronized (CacheCleaner.class) {
                    if (registry == null) {
                        registry = new ProtocolRegistry();
                    }
                }
            }
        }
    }

    public static void handleOrphanFile(File file) {
        Logger.warn("efs.cache", "no index record for " + file.getName());
    }
}
