package app.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", exchange -> {
            byte[] body = new byte[]{1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        CacheManager.instance = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The request method is a hidden string, so the download fails before it reaches the server:
     * each request ends in onFailed, nothing is cached, and the url can be requested again.
     */
    @Test
    public void requestedAssetEndsInFailureAndCanBeRequestedAgain() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
        CacheManager.init(RuntimeEnvironment.getApplication());
        CacheManager cache = CacheManager.getInstance();
        final BlockingQueue<String> failed = new LinkedBlockingQueue<String>();
        cache.addCallback(new AdSlot.LoadCallback() {
            @Override
            public void onFailed(String failedUrl) {
                failed.add(failedUrl);
            }

            @Override
            public void onLoaded(String loadedUrl) {
                failed.add("loaded " + loadedUrl);
            }
        });

        cache.request(url, false);
        assertEquals(url, failed.poll(10, TimeUnit.SECONDS));
        cache.request(url, false);
        assertEquals(url, failed.poll(10, TimeUnit.SECONDS));
        assertNull(cache.load(url, false));
        // a download that may run on a network only fails at once without one, and stays requestable
        cache.startDownload(url, false, true);
        assertEquals(url, failed.poll(10, TimeUnit.SECONDS));
        cache.request(url, false);
        assertEquals(url, failed.poll(10, TimeUnit.SECONDS));
    }
}
