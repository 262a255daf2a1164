package analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import app.ads.core.manager.AdManager;
import sdk.lifecycle.ServiceRegistry;
import sdk.lifecycle.listener.ExtraLifecycleListener;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {

    // The hub is started the way SdkBootstrap starts it, through the service that ModuleRegistry
    // registers. Its config is named by a hidden string, so it takes the no-config path: no
    // plugin is loaded, and the events and lifecycle still reach its own counters.
    @Test
    public void hubStartsWithoutConfigAndKeepsEventsAndForegroundTime() {
        Application app = RuntimeEnvironment.getApplication();
        AdManager.obtain().applicationAttachBaseContext(app, app);
        ExtraLifecycleListener service = ServiceRegistry.tertiaryListener;
        assertTrue(service instanceof AnalyticsServiceImpl);

        service.onProxyCreate(app, app);
        service.onCreate(app);
        service.onAttachBaseContext(app);
        AnalyticsManager hub = AnalyticsManager.getInstance();
        assertSame(app, hub.getApplication());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        service.onActivityStopped(game);
        service.onActivityResumed(game);
        SystemClock.sleep(1500);
        service.onActivityPausing(game);
        service.onActivityPaused(game);
        assertTrue(TimerManager.shared().getForegroundMillis() >= 1500);

        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        hub.event("level_done", values);
        hub.event("level_done", values);
        assertEquals(2, hub.queryAdTypeDisPlayCount("level_done"));
        assertEquals(1, hub.queryAdTypeDisPlayIgnoreAdOutsideCount("level_done"));
        assertTrue(MobclickAgent.getEvents().isEmpty());

        hub.setActiveFlag(3);
        assertEquals(3, hub.getActiveFlag());
    }
}
