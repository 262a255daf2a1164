package ad.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bridge.SdkBridge;

import app.event.singleton.Singleton;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * AdManager2's app lifecycle: the app going to the background arms the app-open ad, which the
 * foreground shows only once 15 s have passed since init; activities on the block list do not count.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManager2LifecycleTest {
    private AdManager2 manager;

    public static class GameActivity extends Activity {
    }

    public static class BlockedSplashActivity extends Activity {
    }

    @Before
    public void setUp() {
        Singleton.InstanceRegistry.instances.remove(AdManager2.class);
        SdkBridge.sdkEnabled = false;
        manager = AdManager2.getDefault();
        manager.init();
        manager.applicationOnCreate((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void backgroundArmsTheAppOpenAdAndTheForegroundTakesItAfterFifteenSeconds() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.pause().stop();
        assertTrue(AdManager2.isPendingShow(manager));
        assertTrue(SdkBridge.isSdkEnabled());

        manager.startTime = System.currentTimeMillis() - 16000;
        manager.onAppForeground();

        assertTrue(manager.backgroundExpired);
        assertFalse(AdManager2.isPendingShow(manager));
    }

    @Test
    public void theForegroundBeforeFifteenSecondsOnlyDisarms() {
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop();

        manager.onAppForeground();

        assertFalse(manager.backgroundExpired);
        assertFalse(AdManager2.isPendingShow(manager));
    }

    @Test
    public void blockedActivitiesNeitherCountNorArm() throws Exception {
        manager.blockList = new JSONArray().put("BlockedSplash");
        assertFalse(manager.isAllowedActivity(BlockedSplashActivity.class.getName()));
        assertTrue(manager.isAllowedActivity(GameActivity.class.getName()));

        Robolectric.buildActivity(BlockedSplashActivity.class).setup().pause().stop();
        assertFalse(AdManager2.isPendingShow(manager));
        assertTrue(AdManager2.getStartedCount(manager) == 0);
    }

    @Test
    public void destroyingTheLastActivityDisarms() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        game.pause().stop();
        assertTrue(AdManager2.isPendingShow(manager));

        game.destroy();

        assertFalse(AdManager2.isPendingShow(manager));
    }

    /** The category's block marker is hidden (""), which every category holds: a show is blocked. */
    @Test
    public void theGameAsksWhetherAnAdIsReadyAndAShowIsBlocked() {
        SdkBridge.sdkEnabled = false;
        assertFalse(manager.isAdReady("interstitial"));
        manager.init();
        assertTrue(manager.isAdReady("interstitial"));

        int blocked = SdkBridge.blockedCount;
        int kept = AdController.getInstance3().ads.size();
        assertTrue(manager.showAd("interstitial"));
        assertEquals(blocked + 1, SdkBridge.blockedCount);
        assertEquals(kept, AdController.getInstance3().ads.size());
    }
}
