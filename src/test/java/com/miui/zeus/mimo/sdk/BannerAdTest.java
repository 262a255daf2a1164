package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewRootImpl;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.host.game.GameActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adview.ui.widget.base.core.banner.template.content.BannerContentView;
import ads.lib.ui.widget.base.banner.template.view.BannerTemplateView;

/**
 * The banner from the game's screen. The ad list cannot come from the server (its address is
 * hidden), so the ads are handed to the loader's own listener; their pictures are in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    private GameActivity game;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdServing.reset();
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        FacadeTestSupport.showWindow(game);
    }

    @After
    public void tearDown() {
        AdServing.reset();
    }

    private BaseAdInfo ad(long id, String slot, String template, String image) {
        BaseAdInfo ad = FacadeTestSupport.ad("{\"id\":" + id + ",\"upId\":\"" + slot + "\",\"templateType\":\"" + template
                + "\",\"buttonName\":\"Get\",\"assets\":[{\"url\":\"" + image + "\",\"mimeType\":\"image/png\"}]}");
        ad.setRefreshInterval(1000);
        ad.setCirculationMaxTime(2);
        return ad;
    }

    private final BannerAd.BannerLoadListener loadListener = new BannerAd.BannerLoadListener() {
        public void onAdLoadFailed(int code, String msg) {
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "failed " : "failed off the main thread ") + code);
        }
        public void onBannerAdLoadSuccess() { events.add("loaded"); }
    };

    private final BannerAd.BannerInteractionListener interaction = new BannerAd.BannerInteractionListener() {
        public void onRenderSuccess() { events.add("rendered"); }
        public void onRenderFail(int code, String msg) { events.add("render failed " + code); }
        public void onAdShow() { events.add("show"); }
        public void onAdDismiss() { events.add("dismiss"); }
        public void onAdClick() { events.add("click"); }
    };

    private BannerAd loadAndShow(BaseAdInfo ad) throws Exception {
        AdServing.serve(ad);
        BannerAd banner = new BannerAd();
        banner.loadAd(ad.getUpId(), loadListener);
        FacadeTestSupport.waitFor(() -> events.contains("loaded"));
        banner.showAd(game, container, 1f, interaction);
        FacadeTestSupport.waitFor(() -> events.contains("rendered"));
        FacadeTestSupport.runFor(900);
        return banner;
    }

    private static <T> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void bannerLoadsShowsRefreshesAndCloses() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/b1.png");
        FacadeTestSupport.cache("http://127.0.0.1/b2.png");
        BannerAd banner = loadAndShow(ad(11, "banner-slot", "", "http://127.0.0.1/b1.png"));
        assertEquals(Arrays.asList("loaded", "rendered", "show"), events);

        // after the ad's refresh interval the banner asks for the next ad and shows it
        AdServing.serve(ad(12, "banner-slot", "", "http://127.0.0.1/b2.png"));
        FacadeTestSupport.runFor(1100);
        FacadeTestSupport.waitFor(() -> banner.controller.currentAd.getId() == 12);
        FacadeTestSupport.runFor(1000);

        BannerContentView shown = child(container, BannerContentView.class);
        shown.getBannerRoot().findViewById(com.ss.dbyly.mi.R.id.mimo_banner_close).performClick();
        assertEquals("dismiss", events.get(events.size() - 1));
        assertEquals(0, container.getChildCount());
        assertTrue(FacadeTestSupport.tracked("", "banner-slot").containsAll(Arrays.asList("VIEW", "CLOSE")));
        banner.destroy();
    }

    @Test
    public void templateBannerRendersAndReportsItsClick() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/t1.png");
        loadAndShow(ad(21, "template-slot", "bannerB1", "http://127.0.0.1/t1.png"));
        BannerTemplateView view = child(container, BannerTemplateView.class);
        view.getDownLoadView().performClick();
        assertTrue(events.contains("click"));
        assertTrue(FacadeTestSupport.tracked("", "template-slot").contains("CLICK"));
    }

    @Test
    public void refreshWaitsWhileTheBannerIsHiddenAndGoesOnWhenItShows() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/h1.png");
        loadAndShow(ad(31, "hidden-slot", "", "http://127.0.0.1/h1.png"));
        ViewRootImpl window = (ViewRootImpl) game.getWindow().getDecorView().getParent();
        window.dispatchAppVisibility(false);
        FacadeTestSupport.runFor(1100);
        assertEquals(1, AdServing.requests.get());
        window.dispatchAppVisibility(true);
        FacadeTestSupport.runFor(1100);
        assertEquals(2, AdServing.requests.get());
    }

    @Test
    public void loadFailsWithoutNetworkOrWithoutTheCachedPicture() throws Exception {
        new BannerAd().loadAd("slot", loadListener);
        assertEquals(1, events.size());

        // the picture's download stops at its hidden request method: the load fails with 3000
        AdServing.serve(ad(41, "slot", "", "http://127.0.0.1:9/none.png"));
        new BannerAd().loadAd("slot", loadListener);
        FacadeTestSupport.waitFor(() -> events.size() == 2);
        assertEquals("failed 3000", events.get(1));

        // a list without an ad fails on the main thread too
        AdServing.serve(null);
        new BannerAd().loadAd("slot", loadListener);
        FacadeTestSupport.waitFor(() -> events.size() == 3);
        assertEquals("failed 2001", events.get(2));
    }
}
