package app.analytics.data;

import static jad.sdk.core.JadTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ads.sdk.lib.core.service.ServiceLocator;
import app.location.util.CrashHandler;
import datastore.prefs.CacheStore;
import jad.sdk.core.JadTestSupport;
import jad.sdk.core.config.SdkConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventPipelineTest {
    private JadTestSupport support;
    private Thread.UncaughtExceptionHandler originalHandler;

    @Before
    public void setUp() throws Exception {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        support = new JadTestSupport();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        support.close();
    }

    private boolean uploaded(String text) {
        for (JadTestSupport.Hit hit : support.hitsTo("/events")) {
            if (hit.body.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean stored(String text) {
        for (Event event : EventReporter.obtainInstance().storage.loadEvents()) {
            if (event.getEvent().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsAreKeptInSqliteAndUploadedInBatchesToTheEventsUrl() throws Exception {
        support.startClient(RuntimeEnvironment.getApplication(), JadTestSupport.controller("oaid-1", true));

        ErrorReporter.report("rid-1", ErrorReporter.SOURCE_AD, 20024, "ad result data is null");

        await(() -> uploaded("rid-1"));
        for (JadTestSupport.Hit hit : support.hitsTo("/events")) {
            if (hit.body.contains("rid-1")) {
                JSONObject event = new JSONArray(hit.body).getJSONObject(0);
                assertEquals(SdkConfig.EventType.ERROR.ordinal(), event.getInt("tp"));
                assertEquals(20024, event.getInt("ercd"));
                assertEquals("android", event.getString("pf"));
                assertEquals("app-1", event.getString("ak"));
            }
        }
        // sent and answered: gone from the database
        await(() -> !stored("rid-1") && !EventReporter.obtainInstance().uploading.get());
    }

    @Test
    public void aFailedUploadKeepsItsEventsForTheNextUpload() throws Exception {
        support.reply("/events", 500, "");
        support.startClient(RuntimeEnvironment.getApplication(), JadTestSupport.controller("oaid-1", true));
        EventReporter reporter = EventReporter.obtainInstance();
        await(() -> !support.hitsTo("/events").isEmpty() && !reporter.uploading.get());

        // the refused event stays first in the queue and in the database; the new one waits behind it
        ErrorReporter.report("rid-a", ErrorReporter.SOURCE_AD, 20027, "ad image load failed");
        await(() -> support.hitsTo("/events").size() >= 2 && !reporter.uploading.get());
        assertTrue(stored("rid-a"));
        assertFalse(uploaded("rid-a"));

        support.reply("/events", 200, "");
        ErrorReporter.report("rid-b", ErrorReporter.SOURCE_AD, 20023, "ad view is null");
        await(() -> uploaded("rid-b") && !stored("rid-a") && !stored("rid-b"));
    }

    @Test
    public void aCrashIsCaughtKeptAndUploadedAsAnErrorEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // started before a configuration is stored: the start's own upload of kept crashes, which
        // may run at any time, stops short of the crash
        support.startClient(app, JadTestSupport.controller("oaid-1", true), null);

        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom-42"));
        List<?> kept = new java.util.ArrayList<>(
                app.getSharedPreferences(SdkConfig.SDK_PREF_NAME, Context.MODE_PRIVATE).getAll().values());
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).toString().contains("boom-42"));

        CacheStore.getInstance().put(ServiceLocator.KEY_CONFIG, support.configJson());
        CrashHandler.getInstance().scheduleUpload();
        await(() -> uploaded("boom-42"));
        assertTrue(app.getSharedPreferences(SdkConfig.SDK_PREF_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
