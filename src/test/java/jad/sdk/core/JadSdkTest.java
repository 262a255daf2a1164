package jad.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import ads.jad.loader.ImageLoader;
import app.analytics.data.EventReporter;
import app.location.util.AppContext;
import app.location.util.CrashHandler;
import app.location.util.LocationHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JadSdkTest {
    private JadTestSupport support;
    private Thread.UncaughtExceptionHandler originalHandler;

    @Before
    public void setUp() throws Exception {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        support = new JadTestSupport();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        support.close();
    }

    @Test
    public void initSetsUpContextCacheCrashHandlerEventsImagesAndNetworkReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        support.startClient(app, JadTestSupport.controller("oaid-1", true));

        assertSame(app, AppContext.getApplication());
        assertEquals("app-1", LocationProvider.getAppId());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(EventReporter.obtainInstance().storage);
        assertNotNull(ImageLoader.instance.config.memoryCache);
        assertNotNull(ImageLoader.instance.config.diskCache);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver == LocationProvider.networkReceiver;
        }
        assertTrue(registered);
    }

    @Test
    public void initWithoutApplicationOrConfigStartsNothing() {
        JadTestSupport.resetClient();
        AppContext.init(null);
        LocationProvider.init(RuntimeEnvironment.getApplication(), null);
        LocationProvider.init(null, new ReportLimiter.Builder().appId("x").build());
        assertNull(AppContext.getApplication());
        assertEquals("", LocationProvider.appId);
    }

    @Test
    public void appIdAndLastLocationComeBackFromTheCacheAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        support.startClient(app, JadTestSupport.controller("oaid-1", true));
        LocationHelper.saveLocation(31.25, 121.5);

        // a new process: only what the cache store wrote to disk is left
        JadTestSupport.resetClient();
        LocationHelper.DEFAULT_LOCATION.setLat(0);
        LocationHelper.DEFAULT_LOCATION.setLon(0);
        AppContext.init(app);
        LocationHelper.restoreLocation();

        assertEquals(31.25, LocationHelper.getLastPoint().lat, 0);
        assertEquals(121.5, LocationHelper.getLastPoint().lon, 0);
        assertEquals("app-1", LocationProvider.getAppId());
    }
}
