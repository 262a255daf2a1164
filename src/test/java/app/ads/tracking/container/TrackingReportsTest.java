package app.ads.tracking.container;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The counted reports of recorded events: a burst when ten events come within 180 ms, and a
 * milestone at the 20th event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingReportsTest {

    @Test
    public void burstsAndMilestonesAreReported() {
        final List<String> sent = new ArrayList<>();
        EventReporter reporter = new EventReporter() {
            @Override
            public void report(String event, Map<String, String> extraParams) {
                sent.add(event);
            }
        };

        for (int i = 0; i < 10; i++) {
            reporter.recordEvent("click");
        }
        assertEquals(1, sent.size());

        for (int i = 0; i < 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            reporter.recordEvent("click");
        }
        assertEquals(2, sent.size());
    }
}
