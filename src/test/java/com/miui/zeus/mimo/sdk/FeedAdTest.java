package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.host.game.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The feed ad from the game's screen. Its own view's layout is named by a hidden string, so the
 * ad view cannot be made; the ad is registered on the game's container for its exposure.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    private ActivityController<GameActivity> gameController;
    private GameActivity game;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    private final FeedAd.FeedLoadListener loadListener = new FeedAd.FeedLoadListener() {
        public void onAdRequestSuccess() { events.add("requested"); }
        public void onAdResourceCached() { events.add("cached"); }
        public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
    };

    private final FeedAd.FeedInteractionListener interaction = new FeedAd.FeedInteractionListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
        public void onRenderFail(int code, String msg) { events.add("render failed " + code); }
        public void onVideoStart() { events.add("video start"); }
        public void onVideoPause() { events.add("video pause"); }
        public void onVideoResume() { events.add("video resume"); }
    };

    @Before
    public void setUp() throws Exception {
        AdServing.reset();
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
        gameController = Robolectric.buildActivity(GameActivity.class).setup();
        game = gameController.get();
        container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        FacadeTestSupport.showWindow(game);
    }

    @After
    public void tearDown() {
        AdServing.reset();
    }

    private FeedAd load(String json) throws Exception {
        AdServing.serve(FacadeTestSupport.ad(json));
        FeedAd ad = new FeedAd();
        ad.load("feed-slot", loadListener);
        FacadeTestSupport.waitFor(() -> events.contains("cached") || events.toString().contains("failed"));
        return ad;
    }

    @Test
    public void feedLoadsCachesShowsWithExposureAndEndsWithItsActivity() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/f.mp4");
        FeedAd ad = load("{\"id\":81,\"upId\":\"feed-slot\",\"assets\":[{\"url\":\"http://127.0.0.1/f.png\",\"mimeType\":\"image/png\"},"
                + "{\"url\":\"http://127.0.0.1/f.mp4\",\"mimeType\":\"video/mp4\"}]}");
        assertNull(ad.getAdView());
        ad.registerInteraction(game, container, interaction);
        FacadeTestSupport.runFor(800);
        assertEquals(Arrays.asList("requested", "cached", "show"), events);

        // a video ad follows its Activity: when the game's screen goes, the ad lets go of it
        gameController.pause().stop().destroy();
        assertNull(ad.loader.adRenderer.lifecycleCallbacks);
        assertNull(ad.loader.adRenderer.activity);
    }

    @Test
    public void assetThatCannotBeCachedFailsTheLoad() throws Exception {
        load("{\"id\":82,\"upId\":\"feed-slot\",\"assets\":[{\"url\":\"http://127.0.0.1:9/none.png\",\"mimeType\":\"image/png\"}]}");
        assertEquals(Arrays.asList("requested", "failed 3000"), events);
    }
}
