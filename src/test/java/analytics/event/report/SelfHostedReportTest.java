package analytics.event.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zentano.EventForwarder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.PrefsStore;
import app.sdk.analytics.event.report.ReportLimiter;

@RunWith(RobolectricTestRunner.class)
public class SelfHostedReportTest {

    // The reporter's plugin, as the hub loads it where its config names it (that config's name is
    // hidden, so the hub itself loads none). Before the reporter has started, events are dropped;
    // once it has its context, an event that the limiter's list holds is counted (under its own
    // name, the counter's prefix being hidden) instead of being reported. The test gives it the
    // context that init sets: init also writes a number under a hidden key that collides with the
    // day status that each event reads, which then drops every event. Events past the limiter go
    // to the event queue, whose SQL is hidden: it keeps nothing, so there is no batch to upload.
    @Test
    public void limitedEventsAreCountedOnceTheReporterHasStarted() {
        Application app = RuntimeEnvironment.getApplication();
        EventReporter.instance = null;
        ReportLimiter.instance = null;
        ReportLimiter.getInstance().whiteList.add("level_done");
        EventForwarder plugin = new EventForwarder();

        plugin.event(app, "level_done");
        assertEquals(0, PrefsStore.getInt("level_done", 0));

        EventReporter.getInstance().context = app;
        plugin.event(app, "level_done");
        plugin.event(app, "level_done", "3");
        assertEquals(2, PrefsStore.getInt("level_done", 0));
    }
}
