package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import app.config2.HexDigest;
import app.event.singleton.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The image job: fetch over OkHttp, keep the image in a file named by the md5 of its address and
 * load it into a view. The fetch splits the address at a hidden separator ("" here), so a fetch
 * stops before any request and its listener hears nothing; an image in the cache's file is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private String url;
    private Application app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Singleton.InstanceRegistry.getInstances().remove(ImageCache.class);
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private ImageCache.LoadListener into(final ImageView view) {
        return new ImageCache.LoadListener() {
            @Override
            public void onLoaded(String loadedUrl, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                results.add("loaded");
            }

            @Override
            public void onError(String failedUrl, String error) {
                results.add("error");
            }
        };
    }

    private static void idleUntil(List<String> results) throws InterruptedException {
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFetchStopsAtTheHiddenSeparatorBeforeAnyRequest() throws Exception {
        ImageCache cache = ImageCache.getInstance4();
        cache.load2(app, url, into(new ImageView(app)));
        idleUntil(results);

        assertEquals(0, requests.get());
        assertTrue(results.isEmpty());
        assertTrue(cache.pendingCallbacks.isEmpty());
    }

    /**
     * The file name is the md5 of the key; the digest's name is hidden too, so the name is the key
     * itself: an http address (with its slashes) gives no file, a plain key does.
     */
    @Test
    public void aCachedImageIsLoadedFromItsFileIntoTheView() throws Exception {
        ImageCache cache = ImageCache.getInstance4();
        Bitmap cover = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        cache.saveToDisk(app, url, png.toByteArray());
        assertNull(cache.memoryCache.get(url));

        String key = "cover.png";
        cache.saveToDisk(app, key, png.toByteArray());
        assertEquals(HexDigest.md5Hex(key), new File(cache.memoryCache.get(key)).getName());

        ImageView view = new ImageView(app);
        cache.load2(app, key, into(view));
        idleUntil(results);

        assertEquals("loaded", results.get(0));
        assertNotNull(view.getDrawable());
        assertEquals(0, requests.get());
    }
}
