package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import ad.container.AdController;
import ad.container.AdInfo;
import ads.banner.view.BannerAdView;
import app.ad.render.AdCreative;
import app.ads.core.manager.AdManager;

/** The native views render a creative into their container, report it, and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeViewsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.obtain().applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController.instance = null;
        AdController.getInstance().activityOnResume(activity);
    }

    private static Bitmap bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        return bitmap;
    }

    /**
     * A creative with a title and a call to action; its record is counted (index) and reported
     * (view id). It has no description: the source row's label colour is a hidden string.
     */
    private AdCreative creative(int templateType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_INDEX, "1");
        params.put(AdInfo.KEY_VIEW_ID, "7");
        params.put(AdInfo.KEY_TEMPLATE_TYPE, String.valueOf(templateType));
        AdCreative creative = new AdCreative(app, new AdInfo(params));
        creative.setTitle("Title");
        creative.setCtaText("Install");
        return creative;
    }

    private void show(BannerAdView view) {
        view.onReady(AdController.getInstance().createNativeCallback(view.adInfo));
    }

    @Test
    public void bannerRendersItsCreativeIntoTheContainer() {
        AdCreative creative = creative(0);
        creative.setIcon(bitmap());
        AdInfo info = creative.getAdInfo();
        NativeAdBannerView view = new NativeAdBannerView(app, creative);

        show(view);

        assertTrue(view.getParent() instanceof FrameLayout);
        assertEquals("Title", ((TextView) view.findViewById(R.id.x6k)).getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(R.id.anp)).getText().toString());
        View cover = view.findViewById(R.id.q7a);
        assertTrue(cover instanceof ImageView);
        assertEquals(R.id.ghz, ((View) cover.getParent()).getId());
        assertNotNull(((LinearLayout) view.findViewById(R.id.t26)).findViewById(R.id.vv1));
        assertTrue(view.views.contains(view));
        assertTrue(info.events.contains("report"));
        assertTrue(view.animator.isStarted());
    }

    @Test
    public void withoutACoverOrWhenAttachedAlreadyNothingShowsAndItIsReported() {
        AdCreative empty = creative(6);
        NativeCardAdView nothing = new NativeCardAdView(app, empty);
        show(nothing);
        assertNotNull(empty.getAdInfo().getLastError());
        assertNull(nothing.getParent());

        AdCreative attached = creative(6);
        attached.setIcon(bitmap());
        NativeCardAdView twice = new NativeCardAdView(app, attached);
        new FrameLayout(app).addView(twice);
        show(twice);
        assertNotNull(attached.getAdInfo().getLastError());
        assertEquals(0, twice.container.getChildCount());
    }

    @Test
    public void promoCardDrawsItsContentAboveItsBackgroundFrames() {
        AdCreative creative = creative(0);
        creative.setIcon(bitmap());
        PromoCardView view = new PromoCardView(app, creative);
        show(view);
        assertEquals(view.contentFrame, view.wrapperFrame.getChildAt(view.wrapperFrame.getChildCount() - 1));
        assertEquals(R.id.ghz, ((View) view.findViewById(R.id.q7a).getParent()).getId());
    }

    @Test
    public void closeDismissesStopsTheAnimationAndReleasesTheAd() {
        AdCreative creative = creative(0);
        creative.setIcon(bitmap());
        AdInfo info = creative.getAdInfo();
        boolean[] closed = new boolean[2];
        info.setDestroyCallback(() -> closed[1] = true);
        SplashBannerView view = new SplashBannerView(app, creative);
        view.setCloseListener(() -> closed[0] = true);
        show(view);
        assertNotNull(view.getParent());
        android.animation.Animator shake = view.animator;
        assertTrue(shake.isStarted());

        view.findViewById(R.id.qab).performClick();

        assertNull(view.getParent());
        assertTrue(closed[0]);
        assertTrue(closed[1]);
        assertFalse(shake.isStarted());
        assertEquals(0, view.getChildCount());
        assertNull(view.adInfo);
        assertNull(view.blurredBitmap);
        // an item made without a record releases too
        new app.ad.render.AdItemBase().release();
    }

    @Test
    public void cardWidensItsHostContainerAndRestoresItOnDismiss() {
        FrameLayout host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(100, 100));
        AdController.getInstance().containers.put("", host);
        AdCreative creative = creative(6);
        creative.setIcon(bitmap());
        NativeCardAdView view = new NativeCardAdView(app, creative);

        show(view);
        assertEquals(host, view.getParent());
        assertTrue(host.getLayoutParams().width > 100);

        view.onDismiss();
        assertEquals(100, host.getLayoutParams().width);

        // a match-parent host gets its match-parent width back too
        host.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        AdCreative second = creative(6);
        second.setIcon(bitmap());
        NativeCardAdView card = new NativeCardAdView(app, second);
        show(card);
        assertTrue(host.getLayoutParams().width > 0);
        card.onDismiss();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, host.getLayoutParams().width);
    }

    @Test
    public void bannerTemplateChoosesItsLayoutAndHeight() {
        float density = app.getResources().getDisplayMetrics().density;
        int[][] cases = {{0, 50}, {3, 120}, {10, 80}};
        for (int[] c : cases) {
            AdCreative creative = creative(c[0]);
            creative.setIcon(bitmap());
            NativeAdBannerView view = new NativeAdBannerView(app, creative);
            show(view);
            assertNotNull("template " + c[0], view.getParent());
            assertEquals("template " + c[0], (int) (c[1] * density + 0.5f), view.getLayoutParams().height);
            boolean iconLayout = c[0] == 10;
            assertEquals("template " + c[0], iconLayout, view.findViewById(R.id.x6k) == null);
            // the compact icon layout shows no cover
            assertEquals("template " + c[0], iconLayout, view.findViewById(R.id.q7a) == null);
        }
    }
}
