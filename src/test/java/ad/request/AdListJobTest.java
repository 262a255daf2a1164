package ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.SdkContext;
import http.client.HttpHeader;
import http.client.HttpResponse;
import http.client.RequestExecutor;
import http.client.Result;
import model.error.AdError;
import net.rentarex.loader.DefaultLoader;
import net.zendezo.info.DownloadInfo;
import net.zendezo.info.JsonResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ad-list job: DefaultLoader → AdRequestQueue → AdRequest → JsonResponse → the listener.
 * Every hidden string is "" here: the connectivity service's name (so the loader sees no network),
 * the server's address (so the queue's AdRequest is refused) and every reply key.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListJobTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = app;
    }

    static DownloadInfo slot(AdResponseListener listener) {
        DownloadInfo info = new DownloadInfo();
        info.url = "slot-1";
        info.filePath = "0";
        info.task = listener;
        return info;
    }

    @Test
    public void loadHandsTheListenerItsFailure() {
        final AtomicReference<AdError> failure = new AtomicReference<>();
        DefaultLoader.getInstance().load(slot(new AdResponseListener() {
            @Override
            public void onPrepared(AdError adError) {
                failure.set(adError);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                throw new AssertionError("no ads without a network");
            }
        }));
        assertNotNull(failure.get());
    }

    @Test
    public void queueRunsAtMostTenAndFailsEachRequest() throws Exception {
        final CountDownLatch entered = new CountDownLatch(10);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(12);
        AdResponseListener held = new AdResponseListener() {
            @Override
            public void onPrepared(AdError adError) {
                entered.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                failed.countDown();
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
            }
        };
        AdRequestQueue queue = new AdRequestQueue();
        for (int i = 0; i < 12; i++) {
            queue.enqueue(slot(held));
        }
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        synchronized (queue) {
            assertEquals(10, queue.activeQueue.size());
            assertEquals(2, queue.pendingQueue.size());
        }
        release.countDown();
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void adRequestPostsTheSlotAndItsReplyBecomesAds() {
        AdRequest request = new AdRequest("http://127.0.0.1/ads");
        final AtomicReference<HttpRequest> sent = new AtomicReference<>();
        final String reply = "{\"\":[{\"id\":1},{\"id\":2}]}";
        request.context = app;
        request.slotInfo = slot(null);
        Result<JsonResponse> r = request.doRequest(new RequestExecutor() {
            @Override
            public HttpResponse execute(HttpRequest req) {
                sent.set(req);
                return new HttpResponse(200, "OK", reply.length(), new ByteArrayInputStream(reply.getBytes()));
            }
        }, app, "c", "t");
        assertEquals("http://127.0.0.1/ads", sent.get().e());
        boolean slotSent = false;
        for (HttpHeader p : sent.get().f()) {
            slotSent |= "slot-1".equals(p.getValue());
        }
        assertTrue(slotSent);

        // The reply's code shares the items' hidden key; read it as a server's 0 would give it.
        JsonResponse data = r.getData();
        data.resultCode = 0;
        assertEquals(2, new AdRequestQueue().parseAds(data).size());

        // Through its own executor the request stops at the hidden method name.
        assertSame(Error.NULL_RESPONSE, request.load(app, slot(null)).getError());
    }
}
