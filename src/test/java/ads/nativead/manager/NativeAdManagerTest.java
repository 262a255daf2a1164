package ads.nativead.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

import ad.container.AdController;
import ad.container.AdInfo;
import app.ad.render.AdCreative;
import app.ads.banner.NativeGifAdView;
import app.ads.banner.PromoCardView;
import app.ads.banner.SplashAdView;
import app.ads.core.manager.AdManager;

/**
 * The container hands a native ad to NativeAdManager, which picks the view for the ad's type and
 * open type and shows it. With the hidden strings every type name is "", so an ad of type ""
 * takes the first branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdManagerTest {
    private Application app;
    private Activity activity;
    private AdController controller;
    private NativeAdManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.obtain().applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController.instance = null;
        controller = AdController.getInstance();
        controller.activityOnResume(activity);
        manager = controller.nativeAdManager;
    }

    /** An ad record with its creative. */
    private AdInfo ad(String adType, String openType, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_AD_TYPE, adType);
        params.put(AdInfo.KEY_OPEN_TYPE, openType);
        params.put(AdInfo.KEY_KEY, key);
        params.put(AdInfo.KEY_INDEX, "1");
        AdInfo info = new AdInfo(params);
        info.creative = new AdCreative(app, info);
        info.creative.setIcon(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        return info;
    }

    /** Runs the manager's delayed show. */
    private static void runShow() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void theContainerHandsANativeAdToTheManagerWhichPicksItsView() {
        AdInfo splash = ad("", "", "s");
        controller.showCachedAd(splash.creative, null);
        assertNull(manager.getBaseNativeViewById(splash.getId()));
        // the splash view reads its size under hidden keys, which the ad's record does not hold
        assertThrows(NumberFormatException.class, NativeAdManagerTest::runShow);
        assertTrue(manager.getBaseNativeViewById(splash.getId()) instanceof SplashAdView);

        AdInfo gif = ad("", "gif", "g");
        controller.showCachedAd(gif.creative, null);
        // the GIF view reads its position under the hidden key that the manager has just emptied
        assertThrows(NumberFormatException.class, NativeAdManagerTest::runShow);
        assertTrue(manager.getBaseNativeViewById(gif.getId()) instanceof NativeGifAdView);

        AdInfo unknown = ad("feed", "", "u");
        assertFalse(manager.dispatchNativeAd(unknown, null));
        assertNotNull(unknown.getLastError());
        assertNull(manager.getNativeDataById(unknown.getId()));
    }

    @Test
    public void anEmbeddedAdIsShownInTheContainerAndHidingItDismissesItWithTheReport() {
        AdInfo info = ad("", "", "sub");
        boolean[] reported = new boolean[1];
        info.setDestroyCallback(() -> reported[0] = true);
        controller.register(info);

        assertTrue(manager.openEmbeddedAd(info.creative, null));
        View view = (View) manager.getBaseNativeViewById(info.getId());
        assertTrue(view instanceof PromoCardView);
        assertSame(controller.getContainer(""), view.getParent());

        assertTrue(controller.checkAdValid(info));

        assertNull(view.getParent());
        assertNull(manager.getBaseNativeViewById(info.getId()));
        assertTrue(reported[0]);
        // a click that comes after the view closed finds no view and is dropped
        manager.eventCallBack(info.getId(), 1, null);
    }

    @Test
    public void closeByKeyFindsTheDispatchedAd() {
        AdInfo info = ad("", "", "close-me");
        manager.dispatchNativeAd(info, null);
        assertThrows(NumberFormatException.class, NativeAdManagerTest::runShow);
        assertNotNull(manager.getNativeDataById(info.getId()));

        manager.closeNativeAD("close-me");

        assertNull(manager.getBaseNativeViewById(info.getId()));
        assertNull(manager.getNativeDataById(info.getId()));
    }
}
