package com.norlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.TestPlatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import app.ads.core.manager.AdManager;
import app.config2.PrefsStore;
import app.dialog.PayManager;
import app.dialog.PaymentManager;
import app.lifecycle.plugin.PluginManager;
import core.plugin.channel.pay.ActivityAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The channel's login, pay and exit through MiSdkBridge, with the game-centre stand-in: the game's
 * order logs the player in with the account given to the game centre, then pays; the stand-in
 * answers unpaid, a test platform paid (and the order is reported); every order's result reaches
 * the game. The exit is asked from the game's back key (LaunchGateTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MiSdkBridgeTest {

    private final List<Integer> results = new ArrayList<>();
    private Activity activity;
    private MiSdkBridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.obtain().setActivity(activity);
        PluginManager.getInstance().setOnPayResult(new PluginManager.PayResultListener() {
            @Override
            public void onPayResult2(int resultCode, long amount) {
                results.add(resultCode);
            }
        });
    }

    @After
    public void tearDown() {
        TestPlatform.reset();
        bridge.stopHeartbeat();
    }

    private void load() {
        bridge = new MiSdkBridge();
        assertTrue(bridge.canLoad(activity));
        assertSame(bridge, PaymentManager.getManager().findPluginById(106));
    }

    private static void pay(String productCode) {
        ActivityAdListener order = new ActivityAdListener();
        order.setCpOrderId("o1");
        order.setProductCode(productCode);
        order.setDepth(600);
        order.setPageIndex(106);
        PayManager.getInstance().orderPay(ActivityAdListener.toParams(order));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void anOrderLogsThePlayerInAndComesBackUnpaid() {
        load();
        MiCommplatform.getInstance().setAccount(new MiAccountInfo("u1", "nick", "s1"));
        pay("gold");
        assertTrue(bridge.loggedIn);
        assertEquals("u1", bridge.userId);
        assertEquals("u1", PrefsStore.getString("channel_uid", null));
        assertEquals(List.of(1), results);
    }

    @Test
    public void aPaidOrderComesBackPaidAndIsReported() {
        TestPlatform platform = TestPlatform.install(0);
        load();
        MiCommplatform.getInstance().setAccount(new MiAccountInfo("u1", "nick", "s1"));
        pay("gold");
        assertEquals(List.of(0), results);
        assertEquals("o1", platform.reported.get(0).getCpOrderId());
        assertTrue(platform.reported.get(0).isDelivery());
    }

    @Test
    public void ordersThatCannotBePaidStillComeBack() {
        load();
        pay("gold");                        // no game-centre account: the login fails after 1 s
        idle(2);
        pay("gold");
        idle(2);
        // both login attempts started the heartbeat: one task is left running
        ScheduledThreadPoolExecutor heartbeat = (ScheduledThreadPoolExecutor) bridge.heartbeatExecutor;
        assertEquals(1, heartbeat.getQueue().stream().filter(task -> !((Future<?>) task).isCancelled()).count());
        MiCommplatform.getInstance().setAccount(new MiAccountInfo("u1", "nick", "s1"));
        pay(null);                          // no product: -3
        TestPlatform.install(-102);
        load();
        MiCommplatform.getInstance().setAccount(new MiAccountInfo("u1", "nick", "s1"));
        pay("gold");                        // "not logged in" again after the retry's login: failed
        assertEquals(List.of(1, 1, -3, 1), results);
    }

    @Test
    public void theStatusPollEndsOnceTheSdkHasStarted() throws Exception {
        load();
        ScheduledThreadPoolExecutor poll = (ScheduledThreadPoolExecutor) bridge.pollExecutor;
        bridge.initCallback.onState(AdManager.STATE_STARTED);
        for (int i = 0; i < 50 && !(poll.getQueue().isEmpty() && poll.getActiveCount() == 0
                && !bridge.showFloatButton); i++) {
            Thread.sleep(100);
        }
        // the run that saw the stop told the callback (the launcher screen is looked up by a hidden
        // intent action: none is found, so the button goes) and took its schedule off the executor
        assertFalse(bridge.showFloatButton);
        assertTrue(poll.getQueue().isEmpty());
        assertEquals(0, poll.getActiveCount());
    }
}
