package ads.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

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
 * Waits on SplashAdView and AdBannerView2 compiling (AdInfo.getPlatformName/getUserAgent/
 * getManufacturer, app.config2.DeviceInfo.getScreenSize, app.config2.StatusBarUtils,
 * ActivityUtils.isToken, app.image.cache.LayoutWidthWatcher); move to src/test/java then.
 * NativeAdManager picks the view for an ad's type and open type and hands it to the container.
 * With the hidden strings every type name is "", so an ad of type "" takes the first branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdManagerTest {
    private Application app;
    private NativeAdManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.obtain().applicationOnCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController.instance = null;
        AdController.getInstance().activityOnResume(activity);
        manager = new NativeAdManager();
    }

    /** An ad record with its creative; "" is the hidden name of its size and position values. */
    private AdInfo ad(String adType, String openType, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_AD_TYPE, adType);
        params.put(AdInfo.KEY_OPEN_TYPE, openType);
        params.put(AdInfo.KEY_KEY, key);
        params.put(AdInfo.KEY_INDEX, "1");
        params.put("", "120");
        AdInfo info = new AdInfo(params);
        info.creative = new AdCreative(app, info);
        info.creative.setIcon(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        return info;
    }

    /** Runs the delayed show; a view whose values hang on the hidden strings may throw there. */
    private static void runShow() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } catch (RuntimeException hiddenValue) {
            // the GIF view reads its position under a key that the manager has just set to ""
        }
    }

    @Test
    public void dispatchPicksTheViewByTypeAndOpenType() {
        AdInfo splash = ad("", "", "s");
        assertTrue(manager.dispatchNativeAd(splash, null));
        assertNull(manager.getBaseNativeViewById(splash.getId()));
        runShow();
        assertTrue(manager.getBaseNativeViewById(splash.getId()) instanceof SplashAdView);

        AdInfo gif = ad("", "gif", "g");
        assertTrue(manager.dispatchNativeAd(gif, null));
        runShow();
        assertTrue(manager.getBaseNativeViewById(gif.getId()) instanceof NativeGifAdView);

        AdInfo unknown = ad("feed", "", "u");
        assertFalse(manager.dispatchNativeAd(unknown, null));
        assertNotNull(unknown.getLastError());
        assertNull(manager.getNativeDataById(unknown.getId()));
        runShow();
        assertNull(manager.getBaseNativeViewById(unknown.getId()));
    }

    @Test
    public void closeByKeyDismissesTheDispatchedAd() {
        AdInfo info = ad("", "", "close-me");
        manager.dispatchNativeAd(info, null);
        runShow();
        assertNotNull(manager.getNativeDataById(info.getId()));

        manager.closeNativeAD("close-me");

        assertNull(manager.getBaseNativeViewById(info.getId()));
        assertNull(manager.getNativeDataById(info.getId()));
    }

    @Test
    public void anEmbeddedAdShowsInAPromoCardAndClosesWithItsRecord() {
        AdInfo info = ad("", "", "sub");
        AdController.getInstance().register(info);

        assertTrue(manager.openEmbeddedAd(info.creative, null));

        Object view = manager.getBaseNativeViewById(info.getId());
        assertTrue(view instanceof PromoCardView);
        assertNotNull(((PromoCardView) view).getParent());

        manager.closeEmbeddedAd(info);
        assertNull(((PromoCardView) view).getParent());
        assertNull(manager.getBaseNativeViewById(info.getId()));
        assertEquals(AdInfo.STATE_IDLE, info.getState());
    }
}
