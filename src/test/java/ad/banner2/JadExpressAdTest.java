package ad.banner2;

import static jad.sdk.core.JadTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.sdk.lib.core.listener.AdListener;
import ads.sdk.lib.core.slot.AdSlot;
import jad.sdk.core.JadTestSupport;

/** Waits on device.info.FileUtil (its dpToPx) compiling; move to src/test/java then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JadExpressAdTest {
    private JadTestSupport support;
    private Thread.UncaughtExceptionHandler originalHandler;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private View rendered;

    private final AdListener listener = new AdListener() {
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String error) { events.add("loadFailed " + code); }
        public void onAdRenderSuccess(View view) { rendered = view; events.add("rendered"); }
        public void onAdRenderFailed(int code, String error) { events.add("renderFailed " + code); }
        public void onAdExposure() { events.add("exposure"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdDismissed() { events.add("dismissed"); }
    };

    @Before
    public void setUp() throws Exception {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        support = new JadTestSupport();
        support.startClient(RuntimeEnvironment.getApplication(), JadTestSupport.controller("oaid-1", true));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        support.reply("/img.png", 200, png.toByteArray());
        support.reply("/ad", 200, "{\"statuscode\":0,\"seatbid\":{\"bid\":[{\"adid\":\"ad-7\",\"price\":2.4,"
                + "\"adm\":{\"items\":[{\"img\":\"" + support.url("/img.png") + "\",\"it\":\"1\","
                + "\"lp\":\"https://example.org/landing\",\"imp\":[\"" + support.url("/imp") + "\"],"
                + "\"clk\":[\"" + support.url("/clk") + "\"]}]}}]}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        support.close();
    }

    private static AdSlot slot(float width, float height) {
        return new AdSlot.Builder().withPlacementId("p-1").withSize(width, height).build();
    }

    @Test
    public void bannerLoadsRendersIsExposedClickedAndClosed() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        JadBanner banner = new JadBanner(activity, slot(320, 50), listener);
        banner.loadAd();
        await(() -> events.contains("rendered"));

        banner.show(activity, container);
        await(() -> events.contains("exposure") && !support.hitsTo("/imp").isEmpty());
        assertEquals(2, banner.getSizeValue().getCode());

        rendered.performClick();
        await(() -> events.contains("clicked") && !support.hitsTo("/clk").isEmpty());
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.org/landing", landing.getDataString());

        rendered.findViewById(com.ss.dbyly.mi.R.id.i07).performClick();
        await(() -> events.contains("dismissed"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerWithoutASizeFailsToLoad() throws Exception {
        new JadBanner(activity, slot(0, 50), listener).loadAd();
        await(() -> events.contains("loadFailed -700"));
        assertTrue(support.hitsTo("/ad").isEmpty());
    }

    @Test
    public void interstitialShowsInADialogAndAClickOnTheImageClicksAndCloses() throws Exception {
        JadInterstitialAd ad = new JadInterstitialAd(activity, slot(300, 300), listener);
        ad.loadAd();
        await(() -> events.contains("rendered"));

        ad.show(activity, null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.ss.dbyly.mi.R.id.c_1).performClick();

        await(() -> events.contains("clicked") && events.contains("dismissed") && !support.hitsTo("/clk").isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(events.indexOf("clicked") < events.indexOf("dismissed"));
    }
}
