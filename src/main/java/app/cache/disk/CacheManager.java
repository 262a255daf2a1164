/*
 * Builds one process-wide manager from a 200 MB FileCache in an app files subdirectory and a
 * ResourceDownloader. getInstance returns null until init has run, and clearCache empties the disk
 * cache.
 */
package app.cache.disk;

import android.content.Context;

import app.util.AppDirs;
import app.util.Logger;
import app.strings.StringDecoder;

public class CacheManager extends CacheLoader {
    /**
     * Volatile so the double-checked locking in init publishes a fully built instance.
     */
    public static volatile CacheManager instance;
    public volatile boolean needRefresh;

    public CacheManager(CacheStore cache, DownloadTask download) {
        super(cache, download);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    String directory = AppDirs.getFilesSubDir(context, StringDecoder.decode(new byte[]{}, 63));
                    long maxSize = 200 * 1024 * 1024; // 200 MB
                    // open returns null on failure; the manager is still created, and clearCache's
                    // instanceof test is false for null.
                    FileCache cache = FileCache.open(directory, maxSize);
                    ResourceDownloader download = new ResourceDownloader(context);
                    instance = new CacheManager(cache, download);
                }
            }
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void clearCache() {
        if (cache instanceof FileCache && ((FileCache) cache).diskCache != null) {
            try {
                ((FileCache) cache).diskCache.evictAll();
            } catch (Exception e) {
                Logger.errorWithThrowable("CacheManager", "clearCache failed", e);
            }
        }
    }
}
