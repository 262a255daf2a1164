package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.host.game.GameActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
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

import ad.reward.video.AdDataProvider;
import ads.shared.util.AdInfoCache;
import app.strings.TextDecoder;

/** The reward video ad from the game's screen, with its assets already cached. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    private static final String ASSETS = "\"iconUrl\":\"http://127.0.0.1/r.ico\",\"appScreenshotUrls\":[\"http://127.0.0.1/r.shot\"],"
            + "\"assets\":[{\"url\":\"http://127.0.0.1/r.png\",\"mimeType\":\"image/png\"},{\"url\":\"http://127.0.0.1/r.mp4\",\"mimeType\":\"video/mp4\"}]";

    private GameActivity game;
    private final List<String> events = new ArrayList<>();

    private final RewardVideoAd.RewardVideoLoadListener loadListener = new RewardVideoAd.RewardVideoLoadListener() {
        public void onAdRequestSuccess() { events.add("requested"); }
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
    };

    private final RewardVideoAd.RewardVideoInteractionListener interaction = new RewardVideoAd.RewardVideoInteractionListener() {
        public void onAdPresent() { events.add("present"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onReward() { events.add("reward"); }
        public void onAdDismissed() { events.add("dismissed"); }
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

    private RewardVideoAd load(String json) throws Exception {
        AdServing.serve(FacadeTestSupport.ad("{\"id\":71,\"upId\":\"reward-slot\"," + json + "}"));
        RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd("reward-slot", loadListener);
        FacadeTestSupport.waitFor(() -> events.contains("loaded") || events.toString().contains("failed"));
        return ad;
    }

    private RewardVideoAdActivity screen(long id) {
        Intent intent = new Intent(game, RewardVideoAdActivity.class).putExtra(TextDecoder.decode(new byte[]{}, 143), id);
        return Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup().get();
    }

    @Test
    public void rewardVideoLoadsShowsRewardsClosesAndIsReleased() throws Exception {
        // the cache's file names are hidden strings: one cached file serves the picture, icon and video
        FacadeTestSupport.cache("http://127.0.0.1/r.png");
        RewardVideoAd ad = load(ASSETS);
        ad.showAd(game, interaction);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());

        RewardVideoAdActivity screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        assertEquals(View.GONE, screen.closeView.getVisibility());
        shadowOf(screen.videoView.videoView).getOnPreparedListener().onPrepared(null);
        screen.onVideoProgress(3000, 15000);
        assertEquals("12", screen.countdownView.getText().toString());
        shadowOf(screen.videoView.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, screen.closeView.getVisibility());
        screen.closeView.performClick();
        assertEquals(Arrays.asList("requested", "loaded", "present", "start", "complete", "reward", "dismissed"), events);
        assertTrue(screen.isFinishing());

        ad.destroy();
        assertNull(AdDataProvider.getInstance().getInteractionListener(71));
    }

    @Test
    public void templateAdOpensTheTemplateScreen() throws Exception {
        FacadeTestSupport.cache("http://127.0.0.1/r.png");
        RewardVideoAd ad = load("\"templateType\":\"reward6Horizontal\"," + ASSETS);
        ad.showAd(game, interaction);
        assertEquals(RewardVideoAdActivityNew.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureThatCannotBeCachedFailsTheLoad() throws Exception {
        load("\"assets\":[{\"url\":\"http://127.0.0.1:9/none.png\",\"mimeType\":\"image/png\"}]");
        assertEquals(Arrays.asList("requested", "failed 3000"), events);
    }

    @Test
    public void videoThatCannotPlayGivesNoRewardAndAnUnknownAdClosesTheScreen() {
        BaseAdInfo ad = FacadeTestSupport.ad("{\"id\":8,\"assets\":[{\"url\":\"http://127.0.0.1/v.mp4\",\"mimeType\":\"video/mp4\"}]}");
        AdInfoCache.put(ad.getId(), ad);
        AdDataProvider.getInstance().setInteractionListener(ad.getId(), interaction);
        // no cached video: the player cannot start it, the screen offers its close button at once
        assertEquals(View.VISIBLE, screen(8).closeView.getVisibility());
        assertEquals(Arrays.asList("present"), events);

        assertTrue(screen(99).isFinishing());
    }
}
