package ad.view.loader;

import static jad.sdk.core.JadTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.loader.AdServiceFactory;
import ad.nativeslot.NativeSlot;
import ad.nativeslot.result.Result;
import app.ads.sdk.core.nativead.api.AdEventListener;
import app.ads.sdk.core.nativead.api.AdInfo;
import app.ads.sdk.core.nativead.api.AdView;
import jad.sdk.core.JadTestSupport;
import jad.sdk.core.config.SdkConfig;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;

/** Waits on device.info.FileUtil (its dpToPx) compiling; move to src/test/java then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdViewTest {
    private JadTestSupport support;
    private Thread.UncaughtExceptionHandler originalHandler;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    class HostListener implements AdEventListener, AdView {
        public void onShow(AdInfo adInfo) { events.add("show"); }
        public void onClick(AdInfo adInfo, View view) { events.add("click"); }
        public void onClose(AdInfo adInfo, View view) { events.add("close"); }
        public void onSkipTime(int secondsLeft) { events.add("skip " + secondsLeft); }
    }

    @Before
    public void setUp() throws Exception {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        support = new JadTestSupport();
        support.startClient(RuntimeEnvironment.getApplication(), JadTestSupport.controller("oaid-1", true));
        support.reply("/ad", 200, "{\"statuscode\":0,\"seatbid\":{\"bid\":[{\"adid\":\"ad-9\",\"adm\":{\"items\":"
                + "[{\"img\":\"/i.png\",\"it\":\"1\",\"lp\":\"https://example.org/landing\","
                + "\"imp\":[\"" + support.url("/imp") + "\"],\"clk\":[\"" + support.url("/clk?c=__SDKAC__") + "\"]}]}}]}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        support.close();
    }

    private AdInfo load(SdkConfig.AdType type, int skipTime) throws Exception {
        final AdInfo[] loaded = new AdInfo[1];
        NativeSlot slot = new NativeSlot.Builder().withPlacementId("n-1").withSize(320, 480).build();
        slot.setSkipTime(skipTime);
        AdServiceFactory.getInstance().getExpressAdLoader().loadAd(activity, slot, new NativeAdListener() {
            public void nativeAdDidLoad(AdInfo adInfo) { loaded[0] = adInfo; }
            public void nativeAdDidFail(AdInfo adInfo, Result result) { }
        }, "key", type);
        await(() -> loaded[0] != null);
        return loaded[0];
    }

    @Test
    public void feedViewsReportExposureThenAClickWithItsTouchPoint() throws Exception {
        AdInfo ad = load(SdkConfig.AdType.FEED, 0);
        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(button, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(container);

        new AdViewLoader(ad.response.getFlags(), container, Collections.<View>emptyList(),
                Arrays.asList(button), new HostListener(), ad);
        await(() -> events.contains("show") && !support.hitsTo("/imp").isEmpty());

        long now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 20, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 12, 22, 0));
        button.performClick();
        await(() -> events.contains("click") && !support.hitsTo("/clk").isEmpty());
        assertEquals("/clk?c=10_20_12_22", support.hitsTo("/clk").get(0).path);

        // the ad is done once clicked: taking it away reports no close
        activity.setContentView(new View(activity));
        await(() -> !container.isAttachedToWindow());
        assertTrue(!events.contains("close"));
    }

    @Test
    public void splashCountsDownItsSkipTimeAndClosesItself() throws Exception {
        AdInfo ad = load(SdkConfig.AdType.SPLASH, 2);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new AdViewLoader(ad.response.getFlags(), container, Collections.<View>emptyList(),
                Collections.<View>emptyList(), new HostListener(), ad);

        await(() -> events.contains("close"));
        assertTrue(events.indexOf("skip 2") < events.indexOf("skip 1"));
        assertTrue(events.indexOf("skip 0") < events.indexOf("close"));
    }
}
