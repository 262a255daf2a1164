package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.xiaomi.onetrack.db.OneTrackConfig;
import com.xiaomi.onetrack.dispatch.EventDispatcher;
import com.xiaomi.onetrack.dispatch.EventPayload;
import com.xiaomi.onetrack.retry.RetryHandler;
import com.xiaomi.onetrack.retry.UploadManager;
import com.xiaomi.onetrack.retry.UploadTask;
import com.xiaomi.onetrack.security.ConfigCrypto;
import com.xiaomi.onetrack.security.DeviceIdConfig;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import app.config2.Base64Codec;
import app.strings.II11I1I;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The event pipeline: an event tracked through EventDispatcher is stored in SQLite and uploaded by
 * UploadManager's RetryHandler. The upload body's charset, the request method and the address are
 * hidden strings, so every upload takes its failure path: the events stay stored and a backoff
 * retry is scheduled.
 * The key exchange needs a hidden public key, so the tests put its cached result in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneTrackPipelineTest {

    private static final int MSG_RETRY = 1000;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(EventStore.class, "instance", null);
        OneTrack.init(app, new Configuration("app1", "ads1", "plugin1", "channel1", OneTrack.Mode.APP, false));
        setField(DeviceIdConfig.getInstance(), "cachedConfig", null);
        OneTrackConfig.setEnabled(false);
        Logger.debugEnabled = true;
        Handler handler = uploadHandler();
        for (int what : new int[]{0, 1, 2, MSG_RETRY}) {
            handler.removeMessages(what);
        }
    }

    @Test
    public void trackedEventIsStoredWithItsFieldsAndKeptWhenTheUploadFails() throws Exception {
        putIdentity();
        EventDispatcher.trackEvent("level_up", "game", "app1", "{\"level\":3}");
        awaitTasks();
        awaitHandler(uploadHandler());

        assertTrue(uploadHandler().hasMessages(MSG_RETRY));
        UploadTask stored = EventStore.getInstance().loadTask(EventPayload.TYPE_BATCH);
        assertEquals(1, stored.ids.size());
        assertEquals(3, stored.events.getJSONObject(0).getInt("level"));
    }

    @Test
    public void uploadWaitsForTheIdentityTheNetworkAndAStoredEvent() throws Exception {
        Handler handler = uploadHandler();
        // no identity: nothing is sent, so nothing is retried
        EventDispatcher.trackEvent("a", "game", "app1", "{}");
        awaitTasks();
        awaitHandler(handler);
        assertFalse(handler.hasMessages(MSG_RETRY));

        // offline
        putIdentity();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        UploadManager.getInstance().postTask(EventPayload.TYPE_BATCH, true);
        awaitHandler(handler);
        assertFalse(handler.hasMessages(MSG_RETRY));

        // an empty purge leaves the "enabled" flag set, which holds uploads back; the next stored
        // event clears it, and its upload is tried
        shadowOf(cm).setActiveNetworkInfo(network);
        OneTrackConfig.setEnabled(true);
        UploadManager.getInstance().postTask(EventPayload.TYPE_BATCH, true);
        awaitHandler(handler);
        assertFalse(handler.hasMessages(MSG_RETRY));
        EventDispatcher.trackEvent("b", "game", "app1", "{}");
        awaitTasks();
        awaitHandler(handler);
        assertTrue(handler.hasMessages(MSG_RETRY));
        assertEquals(2, EventStore.getInstance().getEventCount());
    }

    @Test
    public void failedUploadsAreRetriedWithADoublingDelayUpToTwentyMinutes() throws Exception {
        putIdentity();
        EventStore.insertEvent(EventStore.getInstance(), event(EventPayload.TYPE_BATCH));
        HandlerThread thread = new HandlerThread("retry");
        thread.start();
        RetryHandler handler = new RetryHandler(thread.getLooper());

        handler.sendEmptyMessage(EventPayload.TYPE_BATCH);
        List<Long> delays = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            awaitHandler(handler);
            assertTrue(handler.hasMessages(MSG_RETRY));
            long delay = shadowOf(thread.getLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            delays.add(delay / 1000);
            if (i == 0) {
                // while a retry is pending, new uploads wait for it
                handler.schedule(EventPayload.TYPE_INSTANT, true);
                assertFalse(handler.hasMessages(EventPayload.TYPE_INSTANT));
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(delay));
        }
        assertEquals(List.of(10L, 20L, 40L, 80L, 160L, 320L, 640L, 1200L, 1200L), delays);
        assertEquals(1, EventStore.getInstance().getEventCount());
        thread.quit();
    }

    @Test
    public void storeHandsOutBatchesByPriorityOldestFirst() throws Exception {
        EventStore store = EventStore.getInstance();
        EventStore.insertEvent(store, event(EventPayload.TYPE_INSTANT));
        for (int i = 0; i < EventStore.BATCH_SIZE; i++) {
            EventStore.insertEvent(store, event(EventPayload.TYPE_BATCH));
        }

        UploadTask instant = store.loadTask(EventPayload.TYPE_INSTANT);
        assertEquals(1, instant.ids.size());
        assertTrue(instant.isLast);

        UploadTask first = store.loadTask(EventPayload.TYPE_BATCH);
        assertEquals(EventStore.BATCH_SIZE, first.ids.size());
        assertFalse(first.isLast);
        assertEquals(instant.ids.get(0), first.ids.get(0));
        assertEquals(EventStore.BATCH_SIZE, store.deleteEvents(first.ids));

        UploadTask last = store.loadTask(EventPayload.TYPE_BATCH);
        assertEquals(1, last.ids.size());
        assertTrue(last.isLast);
        store.deleteEvents(last.ids);
        assertNull(store.loadTask(EventPayload.TYPE_BATCH));
    }

    private static EventPayload event(int priority) throws Exception {
        return new EventPayload.Builder().setEventName("e").setCategory("c").setPriority(priority)
                .setPayload(new JSONObject("{\"k\":1}")).setCreateTime(System.currentTimeMillis()).build();
    }

    /** The cached result of the key exchange: an AES key and an id, under the keys getIds reads. */
    private void putIdentity() throws Exception {
        String key = Base64Codec.encodeBase64(new byte[16]);
        JSONObject ids = new JSONObject();
        ids.put(II11I1I.II11I1I(new byte[]{}, 143), key);
        ids.put(II11I1I.II11I1I(new byte[]{}, 29), key);
        ConfigPrefs.setConfig(ConfigCrypto.encrypt(app, ids.toString()));
        assertNotNull(DeviceIdConfig.getInstance().getIds()[0]);
    }

    private static RetryHandler uploadHandler() throws Exception {
        Field field = UploadManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        return (RetryHandler) field.get(UploadManager.getInstance());
    }

    /** Waits for the tasks on the pipeline's executor, and for the tasks that those hand in. */
    private static void awaitTasks() throws Exception {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    private static void awaitHandler(Handler handler) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
