package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.host.game.GameActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;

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

/** The reward video ad from the game's screen, with its assets already cached. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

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

    private RewardVideoAd load(String template, String image) throws Exception {
        AdServing.serve(FacadeTestSupport.ad("{\"id\":71,\"upId\":\"reward-slot\",\"templateType\":\"" + template + "\","
                + "\"iconUrl\":\"http://127.0.0.1/r.ico\",\"appScreenshotUrls\":[\"http://127.0.0.1/r.shot\"],\"assets\":["
                + "{\"url\":\"" + image + "\",\"mimeType\":\"image/png\"},{\"url\":\"http://127.0.0.1/r.mp4\",\"mimeType\":\"video/mp4\"}]}"));
        RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd("reward-slot", loadListener);
        FacadeTestSupport.waitFor(() -> events.contains("loaded") || events.toString().contains("failed"));
        return ad;
    }

    @Test
    public void rewardVideoLoadsShowsRewardsClosesAndIsReleased() throws Exception {
        for (String url : new String[]{"http://127.0.0.1/r.png", "http://127.0.0.1/r.ico", "http://127.0.0.1/r.mp4"}) {
            FacadeTestSupport.cache(url);
        }
        RewardVideoAd ad = load("", "http://127.0.0.1/r.png");
        ad.showAd(game, interaction);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());

        RewardVideoAdActivity screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        shadowOf(screen.videoView.videoView).getOnCompletionListener().onCompletion(null);
        screen.closeView.performClick();
        assertEquals(Arrays.asList("requested", "loaded", "present", "complete", "reward", "dismissed"), events);

        ad.destroy();
        assertNull(AdDataProvider.getInstance().getInteractionListener(71));
    }

    @Test
    public void templateAdOpensTheTemplateScreen() throws Exception {
        for (String url : new String[]{"http://127.0.0.1/r.png", "http://127.0.0.1/r.ico", "http://127.0.0.1/r.mp4", "http://127.0.0.1/r.shot"}) {
            FacadeTestSupport.cache(url);
        }
        RewardVideoAd ad = load("reward6Horizontal", "http://127.0.0.1/r.png");
        ad.showAd(game, interaction);
        assertEquals(RewardVideoAdActivityNew.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assetThatCannotBeCachedFailsTheLoad() throws Exception {
        load("", "http://127.0.0.1:9/none.png");
        assertEquals(Arrays.asList("requested", "failed 3000"), events);
    }
}
