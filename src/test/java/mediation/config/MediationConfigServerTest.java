package mediation.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.common.network.e;
import com.xiaomi.ad.common.network.f;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mediation config fetch: a POST to the config server, the answer parsed into MediationConfig. */
@RunWith(RobolectricTestRunner.class)
public class MediationConfigServerTest {
    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String answer = "{\"md5\":\"abc\"}";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            requestBody.set(URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8"));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        f.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        f.baseUrl = "";
        MediationConfigManager.getInstance().config = null;
    }

    private static class Result implements e.d_2<MediationConfig> {
        volatile MediationConfig config;
        volatile Integer error;

        @Override
        public void a(MediationConfig result) {
            config = result;
        }

        @Override
        public void a(int errorCode) {
            error = errorCode;
        }
    }

    private static Result load(MediationConfigServer request) throws InterruptedException {
        Result result = new Result();
        request.a(result);
        request.loadConfig(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 250 && result.config == null && result.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void loadsTheConfigAndSendsTheAppIdAndTheCurrentMd5() throws Exception {
        MediationConfig current = new MediationConfig();
        current.md5 = "old-md5";
        MediationConfigManager.getInstance().config = current;
        MediationConfigServer request = new MediationConfigServer();
        request.setAppId("app-1");

        Result result = load(request);

        assertEquals("abc", result.config.md5);
        assertTrue(requestBody.get(), requestBody.get().contains("ai=app-1"));
        assertTrue(requestBody.get(), requestBody.get().contains("comd5=old-md5"));
    }

    @Test
    public void serverErrorsAndBadAnswersReachTheListenerAsErrors() throws Exception {
        status = 500;
        Result failed = load(new MediationConfigServer());
        assertNull(failed.config);
        assertEquals(Integer.valueOf(e.ERROR_NETWORK), failed.error);

        status = 200;
        answer = "not json";
        Result unparsed = load(new MediationConfigServer());
        assertNull(unparsed.config);
        assertEquals(Integer.valueOf(e.ERROR_PARSE), unparsed.error);
    }
}
