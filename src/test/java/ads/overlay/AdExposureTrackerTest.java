package ads.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdExposureTrackerTest {

    /** The tracker times with the wall clock, which Robolectric's looper does not move. */
    private static void runFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void anAdViewCountsAsShownOnlyOnceOnScreenForHalfASecond() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        ((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        View adView = new View(activity);
        final int[] shown = new int[1];
        AdExposureTracker tracker = new AdExposureTracker(new Handler(Looper.getMainLooper()), adView,
                new AdExposureTracker.AdShowListener() {
                    @Override
                    public void onAdShow() {
                        shown[0]++;
                    }
                });

        tracker.run();
        runFor(800);
        assertEquals("a view not on screen is not shown", 0, shown[0]);

        content.addView(adView, new FrameLayout.LayoutParams(200, 100));
        runFor(200);
        assertEquals(0, shown[0]);
        runFor(800);
        assertEquals(1, shown[0]);
    }
}
