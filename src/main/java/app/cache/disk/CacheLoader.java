package app.cache.disk;

/**
 * The name under which the ad loaders hold the asset cache ({@link CacheManager}) and implement
 * its {@link AdSlot.LoadCallback}: the same cache as {@link AdSlot}.
 */
public class CacheLoader extends AdSlot {

    public CacheLoader(CacheStore cache, DownloadTask download) {
        super(cache, download);
    }
}
