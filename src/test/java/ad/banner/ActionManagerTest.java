package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdResponse;

import com.host.game.GameActivity;

import ad.container.AdConfig;
import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdViewBinder;
import app.ads.core.manager.AdManager;
import app.strings.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mediation layer's actions: loads wait until the mediation SDK is started (by the game's ad
 * adapter with its config's app id) and are replayed then; show and close by action. The hidden action names all read as "", so an ad record
 * without an action type takes the first (feed) branch of each dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        ActionManager.instance = null;
        MiMoSdkInitializer.instance = null;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.obtain().applicationOnCreate(app);
        AdManager.obtain().setActivity(activity);
    }

    private void writeResponse(String json) throws Exception {
        File file = MMAdResponse.fileFor(app, new AdInfo().getPlacementId());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /** A caller of show on the test's activity that takes no view. */
    private NativeAdCallback callback() {
        return new NativeAdCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onViewReady(View view, String containerName) {
            }
        };
    }

    /** A feed ad loaded once the mediation SDK has started. */
    private AdInfo loadedFeedAd(ActionManager actions) throws Exception {
        writeResponse("{\"title\":\"T\",\"images\":[\"http://a\"]}");
        actions.isSupported("app-1");
        idle();
        AdInfo ad = new AdInfo();
        actions.handleDeferredAction(ad);
        idle();
        return ad;
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLoadWaitsForTheSdkAndIsReplayedOnceItStarts() throws Exception {
        writeResponse("{\"title\":\"T\",\"description\":\"D\",\"cta\":\"Go\",\"icon\":\"http://i\",\"images\":[\"http://a\"]}");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ActionManager actions = ActionManager.getInstance();
        AdInfo ad = new AdInfo();

        game.ads.loadAD(ad);
        assertEquals(1, actions.pendingActions.size());
        assertEquals(AdInfo.STATUS_NONE, ad.getAdState());

        AdConfig config = new AdConfig();
        config.values = new HashMap<>();
        config.values.put(StringDecoder.decode(new byte[]{}, 11), "app-1");
        game.ads.loadAdSource(config);
        idle();

        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        assertEquals(0, actions.pendingActions.size());
        assertEquals(AdInfo.STATUS_READY, ad.getAdState());
        assertEquals("T", ad.getCreative().getTitle());
        assertEquals("http://a", ad.getCreative().getImageUrls().get(0));
    }

    @Test
    public void aFailedStartKeepsTheLoadsQueuedAndCanBeRetried() throws Exception {
        writeResponse("{\"title\":\"T\",\"images\":[\"http://a\"]}");
        ActionManager actions = ActionManager.getInstance();
        AdInfo ad = new AdInfo();
        actions.handleDeferredAction(ad);

        actions.isSupported("");
        idle();
        assertEquals(1, actions.pendingActions.size());
        assertEquals(AdInfo.STATUS_NONE, ad.getAdState());

        actions.isSupported("app-1");
        idle();
        assertEquals(0, actions.pendingActions.size());
        assertEquals(AdInfo.STATUS_READY, ad.getAdState());
    }

    @Test
    public void loadErrorsAndShowsWithoutAnAdEndAsErrors() throws Exception {
        ActionManager actions = ActionManager.getInstance();
        actions.isSupported("app-1");
        idle();

        writeResponse("{\"error\":{\"code\":40001,\"message\":\"no fill\"}}");
        AdInfo failed = new AdInfo();
        actions.handleDeferredAction(failed);
        idle();
        assertEquals(AdInfo.STATUS_FAILED, failed.getAdState());
        assertTrue(failed.getLastError()[2].startsWith("40001"));

        AdInfo notLoaded = new AdInfo();
        actions.handleActionWithCallback(notLoaded, callback());
        assertEquals(AdInfo.STATUS_FAILED, notLoaded.getAdState());
    }

    @Test
    public void aLoadedFeedAdShowsWhenItsViewRendersAndIsReleasedOnClose() throws Exception {
        ActionManager actions = ActionManager.getInstance();
        AdInfo ad = loadedFeedAd(actions);
        assertNotNull(actions.dialogHandler.feedAds.get(ad.getId()));

        // shown: the native view the container hands the creative to renders it with its click views
        actions.handleActionWithCallback(ad, callback());
        View cta = new View(activity);
        ad.getCreative().renderWithCallback(new AdViewBinder(new AdViewBinder.Builder(new FrameLayout(activity))),
                Collections.singletonList(cta), null);
        cta.performClick();
        assertTrue(ad.isCounted());
        assertTrue(ad.events.contains("click"));

        actions.handleAction(ad);

        assertEquals(AdInfo.STATUS_DISMISSED, ad.getAdState());
        assertNull(actions.dialogHandler.feedAds.get(ad.getId()));
    }

    @Test
    public void aTimedOutAdIsReleasedByEveryWorker() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ActionManager actions = ActionManager.getInstance();
        AdInfo ad = loadedFeedAd(actions);
        assertEquals(AdInfo.STATUS_READY, ad.getAdState());

        game.ads.clearTimeOutAd(ad);
        assertNull(actions.dialogHandler.feedAds.get(ad.getId()));
        assertEquals(AdInfo.STATE_IDLE, ad.getState());
        assertEquals(AdInfo.STATUS_NONE, ad.getAdState());
    }

    @Test
    public void twoStartsBeforeTheSdkAnswersBothCallBack() {
        final int[] calls = new int[1];
        MiMoSdkInitializer.InitCallback callback = new MiMoSdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }
        };
        MiMoSdkInitializer.getInstance().init("app-1", callback);
        MiMoSdkInitializer.getInstance().init("app-1", callback);
        idle();
        assertEquals(2, calls[0]);
    }
}
