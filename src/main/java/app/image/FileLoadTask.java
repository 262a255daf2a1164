package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.config2.MainThread;
import app.event.TaskExecutor.Task;

/**
 * Loads a cached image from the file that the cache holds for its address, and hands it to the
 * cache's listeners on the main thread (or the error, when the file no longer decodes).
 */
public final class FileLoadTask extends Task {

    private final ImageCache cache;
    private final String url;
    private final ImageCache.LoadListener listener;

    public FileLoadTask(ImageCache cache, String url, ImageCache.LoadListener listener) {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void work() {
        final String path = cache.memoryCache.get(url);
        final Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    listener.onLoaded(url, bitmap);
                } else {
                    listener.onError(url, path == null ? url : path);
                }
            }
        });
    }
}
