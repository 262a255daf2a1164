package ads.jad.loader;

import ads.jad.storage.AdInfo;
import ads.jad.storage.AdSlot;

/** The image loader's caches, as a module sets them up. */
public class CacheConfig {
    public AdSlot memoryCache;
    public AdInfo diskCache;

    public void setSlot(AdSlot memoryCache) {
        this.memoryCache = memoryCache;
    }

    public void setCache(AdInfo diskCache) {
        this.diskCache = diskCache;
    }
}
