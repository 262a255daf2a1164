package com.miui.zeus.mimo.sdk.ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miui.zeus.mimo.sdk.FacadeTestSupport;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.reward.video.AdDataProvider;
import ads.shared.util.AdInfoCache;
import app.strings.TextDecoder;

/** The reward video ad's screen: the ad is shown, rewarded once its video plays out, and closed. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdActivityTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FacadeTestSupport.initSdk(RuntimeEnvironment.getApplication());
    }

    private RewardVideoAdActivity show(BaseAdInfo ad) {
        AdInfoCache.put(ad.getId(), ad);
        AdDataProvider.getInstance().setInteractionListener(ad.getId(), new RewardVideoAd.RewardVideoInteractionListener() {
            public void onAdPresent() { events.add("present"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
            public void onAdDismissed() { events.add("dismissed"); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardVideoAdActivity.class)
                .putExtra(TextDecoder.decode(new byte[]{}, 143), ad.getId());
        ActivityController<RewardVideoAdActivity> controller = Robolectric.buildActivity(RewardVideoAdActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void videoPlaysOutThenRewardsAndCloses() throws Exception {
        String video = FacadeTestSupport.cache("http://127.0.0.1/v.mp4");
        BaseAdInfo ad = FacadeTestSupport.ad("{\"id\":7,\"assets\":[{\"url\":\"http://127.0.0.1/v.mp4\",\"mimeType\":\"video/mp4\"}]}");
        ad.setVideoLocalPath(video);
        RewardVideoAdActivity activity = show(ad);
        assertEquals(View.GONE, activity.closeView.getVisibility());

        // the player reports its progress and then that the video played out
        shadowOf(activity.videoView.videoView).getOnPreparedListener().onPrepared(null);
        activity.a(3000, 15000);
        assertEquals("12", activity.countdownView.getText().toString());
        shadowOf(activity.videoView.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, activity.closeView.getVisibility());

        activity.closeView.performClick();
        assertEquals(List.of("present", "start", "complete", "reward", "dismissed"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoThatCannotPlayGivesNoReward() {
        BaseAdInfo ad = FacadeTestSupport.ad("{\"id\":8,\"assets\":[{\"url\":\"http://127.0.0.1/v.mp4\",\"mimeType\":\"video/mp4\"}]}");
        RewardVideoAdActivity activity = show(ad);
        // no cached video: the player cannot start it
        assertEquals(View.VISIBLE, activity.closeView.getVisibility());
        assertEquals(List.of("present"), events);
    }

    @Test
    public void unknownAdClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardVideoAdActivity.class)
                .putExtra(TextDecoder.decode(new byte[]{}, 143), 99L);
        assertTrue(Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup().get().isFinishing());
    }
}
