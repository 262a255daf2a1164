package ads.jad.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ads.jad.cache.JadImageCacheFactory;
import ads.sdk.core.request.Priority;
import app.event.TaskExecutor.ThreadPoolManager;
import app.location.util.IoUtil;
import app.location.util.LogUtil;

/**
 * Loads ad images: from the memory cache, else the disk cache, else over HTTP (then kept in
 * both). Caches are set up by JadImageCacheFactory in init. Results arrive on the main thread.
 */
public class ImageLoader {
    public static volatile ImageLoader instance;

    public final CacheConfig config;
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context, CacheConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        JadImageCacheFactory module = new JadImageCacheFactory();
        CacheConfig config = new CacheConfig();
        module.setup(context.getApplicationContext(), config);
        instance = new ImageLoader(context, config);
        module.onReady(context.getApplicationContext(), instance, new LoaderRegistry());
    }

    public static Request with(Context context) {
        init(context);
        return new Request(instance);
    }

    public static class Request {
        public final ImageLoader loader;
        public String url;
        public Priority priority = Priority.DEFAULT;

        public Request(ImageLoader loader) {
            this.loader = loader;
        }

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public void into(final ImageTarget<Drawable> target) {
            target.onLoadStarted(null);
            final String key = url;
            ThreadPoolManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = loader.fetch(key);
                    loader.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                target.onResourceReady(new BitmapDrawable(loader.context.getResources(), bitmap), null);
                            } else {
                                target.onLoadFailed(null);
                            }
                        }
                    });
                }
            });
        }
    }

    public final Bitmap fetch(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = config.memoryCache != null ? config.memoryCache.get(url) : null;
        if (bitmap != null) {
            return bitmap;
        }
        try {
            File file = config.diskCache != null ? config.diskCache.get(url) : null;
            if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
            if (bitmap == null) {
                byte[] data = download(url);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && config.diskCache != null) {
                    config.diskCache.put(url, data);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("[image] " + url + " " + e.getMessage());
        }
        if (bitmap != null && config.memoryCache != null) {
            config.memoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    public static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("image response " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            return IoUtil.readAllBytes(in);
        } finally {
            conn.disconnect();
        }
    }
}
