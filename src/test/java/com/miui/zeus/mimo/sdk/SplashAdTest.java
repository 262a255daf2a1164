package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.host.game.GameActivity;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash ad over the game's screen, its picture already cached. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private GameActivity game;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    private final SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdDismissed() { events.add("dismissed"); }
    };

    @Before
    public void setUp() throws Exception {
        AdServing.reset();
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        container = new FrameLayout(game);
        game.setContentView(container);
    }

    @After
    public void tearDown() {
        AdServing.reset();
    }

    private SplashAd show(FrameLayout into, String slot, String image) {
        AdServing.serve(FacadeTestSupport.ad("{\"id\":91,\"upId\":\"" + slot + "\",\"buttonName\":\"Open\","
                + "\"assets\":[{\"url\":\"" + image + "\",\"mimeType\":\"image/png\"}]}"));
        SplashAd ad = new SplashAd();
        ad.loadAndShow(into, slot, listener);
        return ad;
    }

    @Test
    public void splashShowsCountsDownAndGoesAwayByItself() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/s.png");
        SplashAd ad = show(container, "splash-timed", "http://127.0.0.1/s.png");
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        FacadeTestSupport.waitFor(() -> ad.loader.splashRenderer.countdown < 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("loaded", "show", "dismissed"), events);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList("VIEW"), FacadeTestSupport.tracked("", "splash-timed"));
    }

    @Test
    public void destroyingAShownSplashStopsItsCountdown() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/s.png");
        SplashAd ad = show(container, "splash-destroyed", "http://127.0.0.1/s.png");
        FacadeTestSupport.waitFor(() -> ad.loader.splashRenderer.countdown < 5);
        ad.destroy();
        int left = ad.loader.splashRenderer.countdown;
        FacadeTestSupport.runFor(1500);
        assertEquals(left, ad.loader.splashRenderer.countdown);
    }

    @Test
    public void clickOpensTheAdAndDismissesTheSplash() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/s.png");
        SplashAd ad = show(container, "splash-click", "http://127.0.0.1/s.png");
        // the renderer's views are named by hidden strings; its click listener is the one it gives them
        ad.loader.splashRenderer.createClickListener().onClick(container.getChildAt(0));
        assertEquals(Arrays.asList("loaded", "show", "click", "dismissed"), events);
    }

    @Test
    public void uncachedPictureOrAFailedRenderFailsOnce() throws Exception {
        show(container, "splash-none", "http://127.0.0.1:9/none.png");
        FacadeTestSupport.waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed 3000"), events);

        events.clear();
        FacadeTestSupport.cache("http://127.0.0.1/s.png");
        FrameLayout broken = new FrameLayout(game) {
            @Override
            public void addView(View child) {
                throw new IllegalStateException("no room");
            }
        };
        show(broken, "splash-broken", "http://127.0.0.1/s.png");
        assertEquals(Arrays.asList("loaded", "failed 3001"), events);
    }
}
