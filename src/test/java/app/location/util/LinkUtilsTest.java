package app.location.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.intent.UrlOpener;
import jad.sdk.core.macro.ReplacementSource;

@RunWith(RobolectricTestRunner.class)
public class LinkUtilsTest {

    /**
     * What an ad's click does with its deep link and landing page: the browser when no app opens,
     * the click's press and release points in place of the landing page's macro once a click is seen.
     */
    @Test
    public void aDeepLinkNoAppOpensFallsBackToTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ReplacementSource touch = new ReplacementSource();
        String landing = LinkUtils.replaceSdkCode("http://127.0.0.1:9/landing?ac=__SDKAC__", touch);
        assertEquals("http://127.0.0.1:9/landing?ac=__SDKAC__", landing);
        touch.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        touch.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
        landing = LinkUtils.replaceSdkCode(landing, touch);
        assertEquals("http://127.0.0.1:9/landing?ac=10_20_12_22", landing);

        assertFalse(LinkUtils.openUrl(app, "game://open"));
        LinkUtils.openLinkSafely(app, landing);
        assertNull("no browser either: nothing opens, nothing throws", shadowOf(app).getNextStartedActivity());

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        LinkUtils.openLinkSafely(app, landing);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(landing, opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** A deep link that several apps take opens in the one that names the link's host. */
    @Test
    public void aDeepLinkOpensInTheAppThatNamesItsHost() {
        Application app = RuntimeEnvironment.getApplication();
        handles(app, "com.example.browser", null);
        handles(app, "com.example.game", "open");

        assertTrue(UrlOpener.create().open(app, "game://open/level1", null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game", opened.getPackage());
        assertEquals("game://open/level1", opened.getDataString());
    }

    private static void handles(Application app, String pkg, String host) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("game");
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
