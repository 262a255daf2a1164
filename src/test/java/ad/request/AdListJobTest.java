package ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.SdkContext;
import model.error.AdError;
import net.rentarex.loader.DefaultLoader;
import net.zendezo.info.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ad-list job: DefaultLoader → AdRequestQueue → AdRequest → JsonResponse → the listener.
 * Every hidden string is "" here: the connectivity service's name (so the loader sees no network)
 * and the server's address (so the queue's AdRequest is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class AdListJobTest {
    @Before
    public void setUp() {
        SdkContext.appContext = RuntimeEnvironment.getApplication();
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
}
