package jad.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.jad.loader.ImageLoader;
import ads.sdk.lib.core.service.ServiceLocator;
import app.analytics.data.EventReporter;
import app.analytics.data.EventStorage;
import app.config3.ConfigLoader;
import app.location.util.AppContext;
import datastore.prefs.CacheStore;
import datastore.prefs.SpUtils;
import jad.sdk.core.base.AdConfigBase;

/** A local ad/events server on 127.0.0.1 and the jad client's start, for the tests. */
public final class JadTestSupport implements AutoCloseable {

    public static final class Hit {
        public final String method;
        public final String path;
        public final String body;

        Hit(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    public final HttpServer server;
    public final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());
    /** path -> {status, body}; paths not set answer 200 with an empty body. */
    public final Map<String, Object[]> replies = new ConcurrentHashMap<>();

    public JadTestSupport() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    buffer.toString("UTF-8")));
            Object[] reply = replies.get(path);
            int status = reply != null ? (Integer) reply[0] : 200;
            byte[] out = reply != null ? (byte[]) reply[1] : new byte[0];
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void reply(String path, int status, String body) {
        reply(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public void reply(String path, int status, byte[] body) {
        replies.put(path, new Object[]{status, body});
    }

    public List<Hit> hitsTo(String pathPrefix) {
        List<Hit> result = new ArrayList<>();
        synchronized (hits) {
            for (Hit hit : hits) {
                if (hit.path.startsWith(pathPrefix)) {
                    result.add(hit);
                }
            }
        }
        return result;
    }

    /** The configuration the client reads: ad and events endpoints here, one forbidden placement. */
    public String configJson() {
        return "{\"api\":{\"url\":\"" + url("/ad") + "\"},\"events\":{\"url\":\"" + url("/events")
                + "\"},\"timeout\":5000,\"lrf\":1800,"
                + "\"fcfg\":[{\"mId\":2,\"tagId\":\"blocked,other\"}]}";
    }

    /** Clears what the client keeps in statics between tests. */
    public static void resetClient() {
        SpUtils.instances.clear();
        CacheStore.Holder.instance = new CacheStore();
        EventStorage.instance = null;
        EventReporter reporter = EventReporter.obtainInstance();
        reporter.events = null;
        reporter.batch = null;
        reporter.storage = null;
        reporter.uploading.set(false);
        ServiceLocator.configurations = null;
        ConfigLoader.cachedAds = null;
        ConfigLoader.defaultAds.clear();
        ImageLoader.instance = null;
        LocationProvider.appId = "";
        LocationProvider.sdkConfig = null;
    }

    /** Stores the configuration as a previous run would have, then starts the client. */
    public void startClient(Application app, AdConfigBase controller) {
        startClient(app, controller, configJson());
    }

    /** Starts the client over the given stored configuration, or over none when it is null. */
    public void startClient(Application app, AdConfigBase controller, String storedConfig) {
        resetClient();
        AppContext.init(app);
        CacheStore.getInstance().init();
        if (storedConfig != null) {
            CacheStore.getInstance().put(ServiceLocator.KEY_CONFIG, storedConfig);
        }
        LocationProvider.init(app, new ReportLimiter.Builder().appId("app-1").sdkConfig(controller).build());
    }

    public static AdConfigBase controller(final String oaid, final boolean cacheEnabled) {
        return new AdConfigBase() {
            @Override
            public String getRequestUrl() {
                return oaid;
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isCacheEnabled() {
                return cacheEnabled;
            }
        };
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
