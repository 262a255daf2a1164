package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.host.game.GameActivity;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;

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

import ad.interstitial.video.InterstitialVideoController;

/** The interstitial ad from the game's screen, with its pictures and video already cached. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    private GameActivity game;
    private final List<String> events = new ArrayList<>();

    private final InterstitialAd.InterstitialAdLoadListener loadListener = new InterstitialAd.InterstitialAdLoadListener() {
        public void onAdRequestSuccess() { events.add("requested"); }
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
    };

    private final InterstitialAd.InterstitialAdInteractionListener interaction = new InterstitialAd.InterstitialAdInteractionListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
        public void onRenderFail(int code, String msg) { events.add("render failed " + code); }
        public void onVideoStart() { events.add("video start"); }
        public void onVideoPause() { events.add("video pause"); }
        public void onVideoResume() { events.add("video resume"); }
        public void onVideoEnd() { events.add("video end"); }
    };

    @Before
    public void setUp() throws Exception {
        AdServing.reset();
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdServing.reset();
    }

    private InterstitialAd load(String json) throws Exception {
        AdServing.serve(FacadeTestSupport.ad(json));
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("inter-slot", loadListener);
        FacadeTestSupport.waitFor(() -> events.contains("loaded") || events.toString().contains("failed"));
        return ad;
    }

    @Test
    public void interstitialLoadsShowsTakesAClickAndCloses() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/i1.png");
        InterstitialAd ad = load("{\"id\":61,\"upId\":\"inter-slot\",\"brand\":\"Brand\",\"assets\":[{\"url\":\"http://127.0.0.1/i1.png\",\"mimeType\":\"image/png\"}]}");
        ad.show(game, interaction);
        InterstitialUIController ui = ad.loader.uiController;
        assertTrue(ui.dialog.isShowing());
        assertEquals("Brand", ui.templateView.brandView.getText().toString());
        ui.templateView.buttonView.performClick();
        ui.templateView.closeView.performClick();
        assertFalse(ui.dialog.isShowing());
        assertEquals(Arrays.asList("requested", "loaded", "show", "click", "closed"), events);
        assertEquals(Arrays.asList("VIEW", "CLICK", "CLOSE"), FacadeTestSupport.tracked("interstitial", "inter-slot"));
    }

    @Test
    public void videoControlsCountDownOfferTheSkipMuteAndEndTheVideo() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/i2.png");
        FacadeTestSupport.cache("http://127.0.0.1/i2.mp4");
        InterstitialAd ad = load("{\"id\":62,\"upId\":\"inter-video\",\"skipMode\":0,\"assets\":["
                + "{\"url\":\"http://127.0.0.1/i2.png\",\"mimeType\":\"image/png\"},{\"url\":\"http://127.0.0.1/i2.mp4\",\"mimeType\":\"video/mp4\"}]}");
        ad.show(game, interaction);
        InterstitialUIController ui = ad.loader.uiController;
        assertEquals(View.VISIBLE, ui.templateView.videoContainer.getVisibility());

        // the controls' layout is named by a hidden string: hand the controller its views
        InterstitialVideoController controls = ui.videoController;
        controls.skipView = new TextView(game);
        controls.muteView = new ImageView(game);
        controls.onVideoProgress(3000, 15000);
        assertEquals("12", controls.skipView.getText().toString());
        assertFalse(controls.shouldShowSkipButton());
        controls.onVideoProgress(6000, 15000);
        assertTrue(controls.shouldShowSkipButton());
        controls.onVideoMuteChanged(false);
        assertFalse(ui.videoView.muted);
        assertTrue(controls.muteView.isSelected());

        // skip mode 0: the end of the video closes the video part and shows the picture
        controls.onVideoEnd();
        assertEquals(View.GONE, ui.templateView.videoContainer.getVisibility());
        assertTrue(ui.dialog.isShowing());
    }

    @Test
    public void pictureThatCannotBeCachedFailsTheLoad() throws Exception {
        load("{\"id\":63,\"upId\":\"inter-fail\",\"assets\":[{\"url\":\"http://127.0.0.1:9/none.png\",\"mimeType\":\"image/png\"}]}");
        assertEquals(Arrays.asList("requested", "failed 3000"), events);
    }
}
