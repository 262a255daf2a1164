package app.banner.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.dbyly.mi.AppRun;
import com.ss.dbyly.mi.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.SdkContext;
import org.robolectric.shadows.ShadowDialog;

import app.ads.core.manager.AdManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerConfigTest {

    private Application app;
    private BannerConfig config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.obtain().applicationOnCreate(app);
        BannerConfig.instance = null;
        config = BannerConfig.getInstance();
        // another test's SDK start leaves its context behind
        SdkContext.appContext = null;
    }

    @Test
    public void loadConfigTakesTheCodesPathForTheHiddenNamesAndKeepsTheDefaults() {
        // the config's name does not decrypt, so the fallback asset (a hidden name) is opened: none is found
        config.loadConfig(app);
        assertTrue(config.loadingStarted);
        assertTrue(config.getExtras().isEmpty());
        assertEquals("", config.getExtra("anything"));
        assertEquals(0, config.getMaxLines());
        assertNull(config.getFallbackList());
        assertEquals("", config.getBannerUrl());
        assertTrue(config.isImmersive());
        assertTrue(config.isLoadOnStart());
    }

    @Test
    public void ageNoticeTextAndDialog() {
        // type 2 while the page type (no channel setting, no update config) is 0: the app's own notice text
        assertEquals(app.getString(R.string.buy), config.resolveButtonText(app, 2));
        // other types take the channel's text, then the update config's message: both empty, so no dialog
        assertEquals("", config.resolveButtonText(app, 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.showMessageDialog(activity, "notice");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.e8q), ((TextView) dialog.findViewById(R.id.kvc)).getText().toString());
        assertEquals("notice", ((TextView) dialog.findViewById(R.id.ek3)).getText().toString());
        dialog.findViewById(R.id.k7b).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullscreenOnlyWhenImmersive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.setImmersive(false);
        config.applyFullscreen(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        config.setImmersive(true);
        config.applyFullscreen(activity);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
        // a 320x470 screen is narrower than 0.8: the layout goes into the cutout
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
    }

    @Test
    public void splashBackgroundViewAndItsDebugPanel() {
        View plain = config.createDefaultBannerView(app, true);
        assertTrue(plain instanceof ImageView);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = config.createDefaultBannerView(activity, false);
        assertTrue(((ImageView) view.findViewById(R.id.mkm)).getDrawable() != null);
        // no SDK context yet, so no device id to show
        assertEquals(View.GONE, view.findViewById(R.id.djc).getVisibility());

        ShadowDialog.reset();
        tap(view, 500, 500);
        for (int i = 0; i < 2; i++) {
            tap(view, 10, 10);
        }
        assertNull(ShadowDialog.getLatestDialog());
        tap(view, 10, 10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void titlesTurnedOffByTheConfigStayHidden() {
        config.setShowNavBar(true);
        config.setShowTitle(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = config.createDefaultBannerView(activity, false);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, AppRun.find(view, app.getString(R.string.db7)).getVisibility());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }
}
