package http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.utils.network.NetState;
import com.sun.net.httpserver.HttpServer;

import net.zendezo.info.JsonResponse;
import network.query.NetworkUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ad server call: a signed POST through BaseRequest, HttpUrlExecutor and the JsonResponse parse.
 * The decoder stand-ins give "" for every hidden string, so every reply key here is "".
 */
@RunWith(RobolectricTestRunner.class)
public class AdServerRequestTest {

    /** A request of the ad list's shape: a POST of form parameters, its reply read as JsonResponse. */
    static class ListRequest extends BaseRequest<JsonResponse> {
        ListRequest(String url) {
            super(url);
        }

        @Override
        public String getPath() {
            return "list";
        }

        @Override
        public HttpRequest createRequest() {
            return HttpRequest.create(name).setMethod(HttpRequest.Method.POST).addParam("slot", "s1");
        }

        @Override
        public JsonResponse parseResponse(String resp) {
            try {
                return JsonResponse.parse(resp);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    static RequestExecutor replying(final String body, final AtomicReference<HttpRequest> sent) {
        return new RequestExecutor() {
            @Override
            public HttpResponse execute(HttpRequest request) {
                sent.set(request);
                return body == null ? null
                        : new HttpResponse(200, "OK", body.length(), new ByteArrayInputStream(body.getBytes()));
            }
        };
    }

    @Test
    public void signedPostIsParsedIntoTheAdList() {
        AtomicReference<HttpRequest> sent = new AtomicReference<>();
        Result<JsonResponse> r = new ListRequest("http://127.0.0.1/list")
                .doRequest(replying("{\"\":[{\"id\":1},{\"id\":2}]}", sent), null, "client", "token");

        HttpRequest request = sent.get();
        assertEquals("http://127.0.0.1/list", request.getBaseUrl());
        assertSame(HttpRequest.Method.POST, request.getMethod());
        assertEquals("client", request.getParams().get(request.getParams().size() - 2).getValue());
        // The items are parsed; the result code sits under the same hidden key, so the server's
        // answer reads as not successful.
        assertTrue(r.getData().hasItems());
        assertEquals(2, r.getData().items.length());
        assertSame(Error.SERVER, r.getError());
    }

    @Test
    public void unusableRepliesEndInTheirOwnErrors() {
        AtomicReference<HttpRequest> sent = new AtomicReference<>();
        ListRequest request = new ListRequest("http://127.0.0.1/list");
        assertSame(Error.NULL_RESPONSE, request.doRequest(replying(null, sent), null, "c", "t").getError());
        assertSame(Error.INVALID_RESPONSE, request.doRequest(replying("<html>", sent), null, "c", "t").getError());
        Result<JsonResponse> empty = request.doRequest(replying("{\"\":0}", sent), null, "c", "t");
        assertSame(Error.NO_CONTENT, empty.getError());
        assertTrue(empty.getData().isSuccess());
        RequestExecutor failing = new RequestExecutor() {
            @Override
            public HttpResponse execute(HttpRequest req) {
                throw new IllegalStateException("down");
            }
        };
        assertSame(Error.EXCEPTION, request.doRequest(failing, null, "c", "t").getError());
    }

    @Test
    public void executorAgainstLocalServerTakesTheFailurePath() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
            // The HTTP method's name is a hidden string, so the connection refuses it before
            // anything is sent: the executor answers null and the request reports NULL_RESPONSE.
            assertNull(new HttpUrlExecutor().execute(HttpRequest.create(url).setMethod(HttpRequest.Method.POST)));
            Result<JsonResponse> r = new ListRequest(url).execute(RuntimeEnvironment.getApplication(), "c", "t");
            assertSame(Error.NULL_RESPONSE, r.getError());
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noReadableNetworkCountsAsOfflineAndANewerMobileOneAsOnline() {
        assertFalse(NetworkUtils.checkNetState(RuntimeEnvironment.getApplication()));
        // a newer mobile network (LTE carrier aggregation, 5G) counts as connected
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_NR));
    }
}
