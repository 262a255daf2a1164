package net.jalvovia.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.core.manager.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    private HttpServer server;
    private String base;
    private final AtomicReference<byte[]> received = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.set(body);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // the event queue's upload, a form post, the limiter's config fetch, the config manager's async
    // request and the event reporter's GET, whose reply is read as text
    @Test
    public void postsBytesGetsBytesAndAnswersAsync() throws Exception {
        HttpClientManager client = HttpClientManager.getInstance();
        byte[] payload = {1, 2, 3, (byte) 0xff};
        HttpResponse posted = client.postEncoded(base + "/upload", payload);
        assertEquals(200, posted.getCode());
        assertEquals("POST /upload", posted.getBody());
        assertArrayEquals(payload, received.get());
        assertEquals("POST /form", client.postSimple(base + "/form").getBody());

        HttpResponse missing = client.get(base + "/missing");
        assertEquals(404, missing.getCode());
        assertArrayEquals("GET /missing".getBytes(StandardCharsets.UTF_8), missing.getBytes());

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> answer = new AtomicReference<>();
        client.enqueue(base + "/config", null, response -> {
            answer.set(response);
            done.countDown();
        }, "config");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(200, answer.get().getCode());
        assertEquals("GET /config", answer.get().getBody());

        CountDownLatch reported = new CountDownLatch(1);
        AtomicReference<String> reply = new AtomicReference<>();
        EventReporter.reportAsync(base + "/report", response -> {
            reply.set(response);
            reported.countDown();
        });
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertEquals("GET /report", reply.get());
    }

    // no server: the sync call gives code -1, the async one calls back with -1 and the cause
    @Test
    public void failedRequestsGiveMinusOne() throws Exception {
        server.stop(0);
        HttpClientManager client = HttpClientManager.getInstance();
        assertEquals(-1, client.postEncoded(base + "/upload", new byte[]{1}).getCode());

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> answer = new AtomicReference<>();
        client.enqueue(base + "/config", null, response -> {
            answer.set(response);
            done.countDown();
        }, "config");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(-1, answer.get().getCode());
        assertTrue(answer.get().getMessage().length() > 0);
    }
}
