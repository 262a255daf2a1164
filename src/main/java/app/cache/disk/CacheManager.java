package app.cache.disk;

import android.content.Context;

import app.util.AppDirs;
import app.strings.StringDecoder;

public class CacheManager extends AdSlot {
    public static volatile CacheManager instance;

    public CacheManager(CacheStore cache, DownloadTask download) {
        super(cache, download);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    String directory = AppDirs.getFilesSubDir(context, StringDecoder.decode(new byte[]{}, 63));
                    long maxSize = 200 * 1024 * 1024; // 200 MB
                    FileCache cache = FileCache.open(directory, maxSize);
                    ReportLimiter download = new ReportLimiter(context);
                    instance = new CacheManager(cache, download);
                }
            }
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }
}
