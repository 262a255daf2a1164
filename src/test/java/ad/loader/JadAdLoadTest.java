package ad.loader;

import static jad.sdk.core.JadTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ad.nativeslot.NativeSlot;
import ad.nativeslot.result.Result;
import ad.view.loader.FeedAd;
import ads.jad.cache.AdData;
import ads.sdk.lib.core.service.ServiceLocator;
import app.ads.sdk.core.nativead.api.AdInfo;
import app.analytics.data.EventReporter;
import jad.sdk.core.JadTestSupport;
import jad.sdk.core.LocationProvider;
import jad.sdk.core.NativeAdEntry;
import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.model.JadResponse;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JadAdLoadTest {
    private JadTestSupport support;
    private Thread.UncaughtExceptionHandler originalHandler;
    private final List<Object> results = new ArrayList<>();

    private final NativeAdListener listener = new NativeAdListener() {
        @Override
        public void nativeAdDidLoad(AdInfo adInfo) {
            results.add(adInfo);
        }

        @Override
        public void nativeAdDidFail(AdInfo adInfo, Result result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        support = new JadTestSupport();
        support.startClient(RuntimeEnvironment.getApplication(), JadTestSupport.controller("oaid-1", true));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        support.close();
    }

    static String bidReply(int statusCode, String imageUrl) {
        return "{\"statuscode\":" + statusCode + ",\"msg\":\"m" + statusCode + "\",\"id\":\"r1\",\"seatbid\":{\"bid\":["
                + "{\"id\":\"b1\",\"adid\":\"ad-7\",\"price\":1.6,\"adm\":{\"items\":[{\"img\":\"" + imageUrl
                + "\",\"it\":\"1\",\"lp\":\"https://example.org/landing\",\"imp\":[\"/imp\"],\"clk\":[\"/clk\"]}]}}]}}";
    }

    private Result loadFeed(String placementId, float width, float height) throws Exception {
        results.clear();
        NativeSlot slot = new NativeSlot.Builder().withPlacementId(placementId).withSize(width, height).build();
        NativeAdEntry.getInstance().loadAd(RuntimeEnvironment.getApplication(), slot, listener);
        await(() -> !results.isEmpty());
        return results.get(0) instanceof Result ? (Result) results.get(0) : null;
    }

    @Test
    public void feedAdLoadsFromTheAdServersBidReply() throws Exception {
        support.reply("/ad", 200, bidReply(0, "/img.png"));

        assertNull(loadFeed("feed-1", 320, 180));

        FeedAd ad = (FeedAd) results.get(0);
        assertEquals("ad-7", ad.getAdId());
        assertEquals("/img.png", ad.getItems().get(0).getImageUrl());
        assertEquals(SdkConfig.AdType.FEED.getValue(), ad.getAdType());
        JadTestSupport.Hit request = support.hitsTo("/ad").get(0);
        assertEquals("POST", request.method);
        assertTrue(request.path.endsWith("pid=feed-1"));
        assertEquals("feed-1", new JSONObject(request.body).getJSONArray("imp").getJSONObject(0).getString("tagid"));
    }

    @Test
    public void feedLoadFailsWithTheCodeOfEachCheck() throws Exception {
        assertEquals(20011, (int) loadFeed(null, 320, 180).getCode());
        assertEquals(-700, (int) loadFeed("feed-1", 0, 180).getCode());
        // the configuration forbids this placement for the request's type
        assertEquals(20046, (int) loadFeed("blocked", 320, 180).getCode());

        support.reply("/ad", 500, "");
        assertEquals(500, (int) loadFeed("feed-1", 320, 180).getCode());
        support.reply("/ad", 200, bidReply(3, "/img.png"));
        Result refused = loadFeed("feed-1", 320, 180);
        assertEquals(3, (int) refused.getCode());
        assertEquals("m3", refused.getMessage());

        LocationProvider.sdkConfig = JadTestSupport.controller("", false);
        assertEquals(20045, (int) loadFeed("feed-1", 320, 180).getCode());
    }

    @Test
    public void expressLoadHandsTheBidReplyToItsListenerOrFails() throws Exception {
        support.reply("/ad", 200, bidReply(0, "/img.png"));
        final List<Object> express = new ArrayList<>();
        ExpressAdLoader.ExpressAdLoadListener expressListener = new ExpressAdLoader.ExpressAdLoadListener() {
            @Override
            public void onLoadError(int errCode, String msg) {
                express.add(errCode);
            }

            @Override
            public void onLoadSuccess(JadResponse response, AdData data) {
                express.add(response);
            }
        };
        AdData data = new AdData.JadSlotBuilder().withPlacementId("banner-1").withSize(320, 50)
                .withAdType(SdkConfig.AdType.BANNER).withRequestId("req-1").build();

        AdServiceFactory.getInstance().getExpressAdLoader()
                .loadAdWithCallback(RuntimeEnvironment.getApplication(), data, expressListener, SdkConfig.AdType.BANNER);
        await(() -> !express.isEmpty());
        assertEquals(1.6, JadResponse.getFirstPrice((JadResponse) express.get(0)), 0);
        assertTrue(data.getLoadSucTime() >= data.getLoadTime());

        // without a configuration there is no ad url: once the four events of the start and of this
        // load are sent (one sent twice counts once), no worker reads the stored configuration back
        EventReporter reporter = EventReporter.obtainInstance();
        await(() -> support.hitsTo("/events").stream().map(hit -> hit.body).distinct().count() == 4
                && reporter.events.isEmpty() && !reporter.uploading.get());
        datastore.prefs.CacheStore.getInstance().remove(ServiceLocator.KEY_CONFIG);
        ServiceLocator.configurations = null;
        express.clear();
        AdServiceFactory.getInstance().getExpressAdLoader()
                .loadAdWithCallback(RuntimeEnvironment.getApplication(), data, expressListener, SdkConfig.AdType.BANNER);
        await(() -> !express.isEmpty());
        assertEquals(20007, express.get(0));
    }
}
