package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.host.game.GameActivity;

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

import c.a.a.a.a.c.g.TemplateWebView;

/** The H5 template ad from the game's screen; the page's script calls are made as the page would. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {

    private GameActivity game;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    private final TemplateAd.TemplateAdLoadListener loadListener = new TemplateAd.TemplateAdLoadListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String msg) { events.add("failed"); }
    };

    private final TemplateAd.TemplateAdInteractionListener interaction = new TemplateAd.TemplateAdInteractionListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onAdRenderFailed(int code, String msg) { events.add("render failed " + code); }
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

    @Test
    public void templateLoadsRendersTakesAClickAndCloses() {
        AdServing.serve(FacadeTestSupport.ad("{\"id\":51,\"upId\":\"h5-slot\",\"h5Template\":\"<p>ad</p>\"}"));
        TemplateAd ad = new TemplateAd();
        ad.load("h5-slot", loadListener);
        ad.show(container, interaction);
        TemplateWebView page = (TemplateWebView) container.getChildAt(0);
        assertEquals("<p>ad</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        TemplateWebView.Bridge script = (TemplateWebView.Bridge) shadowOf(page).getJavascriptInterface(TemplateWebView.BRIDGE);
        script.onClick("TYPE_BUTTON");
        shadowOf(Looper.getMainLooper()).idle();
        script.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "show", "click", "dismissed"), events);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("VIEW", "CLICK", "CLOSE"), FacadeTestSupport.tracked("", "h5-slot"));
        ad.destroy();
    }

    @Test
    public void noAdOrNoTemplateFailsTheRenderAndNoNetworkTheLoad() {
        new TemplateAd().show(container, interaction);
        AdServing.serve(FacadeTestSupport.ad("{\"id\":52,\"upId\":\"h5-empty\"}"));
        TemplateAd empty = new TemplateAd();
        empty.load("h5-empty", loadListener);
        empty.show(container, interaction);
        AdServing.reset();
        new TemplateAd().load("h5-none", loadListener);
        assertEquals(Arrays.asList("render failed 3008", "loaded", "render failed 3008", "failed"), events);
        assertTrue(container.getChildCount() == 0);
    }
}
