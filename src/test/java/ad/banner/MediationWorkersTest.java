package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdResponse;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.container.AdInfo;
import ad.container.AdController;
import ad.container.NativeAdCallback;
import app.ad.render.AdViewBinder;
import app.mediation.splash.AdSlot;
import app.ads.core.manager.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The format workers over the mediation SDK: load, show, click, reward and close of one ad record.
 * ActionManager picks the worker by hidden action names ("" here, so it always takes the feed
 * branch); the other formats are driven at their worker, as its branch would.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationWorkersTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.obtain().applicationOnCreate(app);
        AdManager.obtain().setActivity(activity);
        AdManager.obtain().activityOnResume(activity);
    }

    private void writeResponse(String json) throws Exception {
        File file = MMAdResponse.fileFor(app, "");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void close(View adView) {
        ((ViewGroup) adView).getChildAt(1).performClick();
    }

    @Test
    public void aRewardVideoEarnsItsRewardAndIsDroppedWhenClosed() throws Exception {
        writeResponse("{\"title\":\"R\",\"reward\":true}");
        XiaomiRewardVideoAdapter worker = new XiaomiRewardVideoAdapter();
        AdInfo ad = new AdInfo();

        worker.loadAd(ad);
        idle();
        assertEquals(AdInfo.STATUS_READY, ad.getAdState());

        MMRewardVideoAd video = worker.ads.get(ad.getId());
        worker.showAd(ad, null);
        assertTrue(ad.isCounted());
        close(video.view);

        assertTrue(ad.events.contains("completed"));
        assertEquals(AdInfo.STATUS_DISMISSED, ad.getAdState());
        assertFalse(worker.ads.containsKey(ad.getId()));
    }

    @Test
    public void aSkippedRewardVideoEndsWithoutReward() throws Exception {
        writeResponse("{\"title\":\"R\"}");
        XiaomiRewardVideoAdapter worker = new XiaomiRewardVideoAdapter();
        AdInfo ad = new AdInfo();
        worker.loadAd(ad);
        idle();

        MMRewardVideoAd video = worker.ads.get(ad.getId());
        worker.showAd(ad, null);
        close(video.view);

        assertFalse(ad.events.contains("completed"));
        assertTrue(ad.events.contains("error"));
    }

    @Test
    public void aFullScreenAdShowsClosesAndIsForgotten() throws Exception {
        writeResponse("{\"title\":\"F\"}");
        FullScreenAdManager worker = new FullScreenAdManager();
        AdInfo ad = new AdInfo();
        NativeAdCallback callback = new NativeAdCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onViewReady(View view, String containerName) {
            }
        };

        worker.loadAd(ad);
        idle();
        assertEquals(AdInfo.STATUS_READY, ad.getAdState());
        MMFullScreenInterstitialAd interstitial = worker.ads.get(ad.getId());

        worker.showAd(ad, callback);
        idle();
        assertEquals(AdInfo.STATUS_STARTED, ad.getAdState());
        close(interstitial.view);

        assertTrue(ad.events.contains("closed"));
        assertEquals(AdInfo.STATE_IDLE, ad.getState());
        assertNull(worker.ads.get(ad.getId()));
        assertTrue(interstitial.destroyed);
    }

    @Test
    public void showingAnAdThatDidNotLoadFails() throws Exception {
        writeResponse("{\"error\":{\"code\":5,\"message\":\"no fill\"}}");
        FullScreenAdManager worker = new FullScreenAdManager();
        AdInfo ad = new AdInfo();
        worker.loadAd(ad);
        idle();
        assertEquals(AdInfo.STATUS_FAILED, ad.getAdState());

        AdInfo other = new AdInfo();
        worker.showAd(other, new NativeAdCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onViewReady(View view, String containerName) {
            }
        });
        assertEquals(AdInfo.STATUS_FAILED, other.getAdState());
    }

    private NativeAdCallback callback() {
        return new NativeAdCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onViewReady(View view, String containerName) {
                AdController.getInstance3().addViewToContainer(view, containerName);
            }
        };
    }

    private static ViewGroup shown(View container) {
        return (ViewGroup) ((ViewGroup) container).getChildAt(0);
    }

    @Test
    public void aBannerLoadsIntoItsContainerIsShownClickedAndClosed() throws Exception {
        writeResponse("{\"title\":\"B\"}");
        BannerAdManager worker = new BannerAdManager();
        AdInfo ad = new AdInfo();

        worker.loadDelayed(ad, callback());
        idle();
        assertEquals(AdInfo.STATUS_STARTED, ad.getAdState());
        ViewGroup banner = shown(worker.layouts.get(ad.getId()));
        banner.getChildAt(0).performClick();
        close(banner);

        assertTrue(ad.events.containsAll(Arrays.asList("loaded", "shown", "click", "closed")));
        assertEquals(AdInfo.STATUS_DISMISSED, ad.getAdState());
    }

    @Test
    public void aTemplateAdIsReadyRendersWhenItsViewDoesAndClosesOnDismiss() throws Exception {
        writeResponse("{\"title\":\"T\"}");
        TemplateAdManager worker = new TemplateAdManager();
        AdInfo ad = new AdInfo();

        worker.showOnMain(ad);
        idle();
        assertEquals(AdInfo.STATUS_READY, ad.getAdState());
        MMTemplateAd template = (MMTemplateAd) ad.getCreative().getPayload();

        ad.getCreative().renderWithCallback(new AdViewBinder(new AdViewBinder.Builder(new FrameLayout(activity))),
                null, null);
        ((ViewGroup) template.view).getChildAt(0).performClick();
        close(template.view);
        idle();

        assertTrue(ad.events.contains("click"));
        assertEquals(AdInfo.STATUS_DISMISSED, ad.getAdState());
        assertTrue(template.destroyed);
    }

    @Test
    public void aSplashShowsInTheCallersContainerAndASkipClosesIt() throws Exception {
        writeResponse("{\"title\":\"S\"}");
        AdInfo ad = new AdInfo();

        new FullScreenAdFacade().setListener(ad, callback());
        idle();
        assertEquals(AdInfo.STATUS_STARTED, ad.getAdState());
        FrameLayout container = AdSlot.getInstance().container;
        close(shown(container));

        assertTrue(ad.events.contains("closed"));
        assertEquals(AdInfo.STATE_IDLE, ad.getState());
        assertNull(container.getParent());
    }
}
