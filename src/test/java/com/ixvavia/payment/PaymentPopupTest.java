package com.ixvavia.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlatix.MiSdkBridge;

import app.ads.core.manager.AdManager;
import app.dialog.PayManager;
import app.dialog.PaymentManager;
import app.lifecycle.plugin.PluginManager;
import core.plugin.channel.pay.ActivityAdListener;
import sdk.lifecycle.ServiceRegistry;
import sdk.lifecycle.listener.ActivityIntentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay side's start: the host's lifecycle reaches LifecycleDelegate through the service
 * registry, the SDK's start creates the pay plugins and an activity's creation makes them ready.
 * The pay chooser's dialog is a layout looked up by a hidden name, so a chooser order stops there
 * and comes back failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPopupTest {

    @Test
    public void theLifecycleMakesThePluginsReadyAndAChooserOrderComesBackFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.obtain().setActivity(activity);
        ActivityIntentListener pay = ServiceRegistry.quinaryListener;
        pay.onAttachBaseContext(RuntimeEnvironment.getApplication());
        pay.onActivityStopped(activity);
        assertTrue(PaymentManager.getManager().findPluginById(13) instanceof PaymentPopup);
        assertTrue(PaymentManager.getManager().findPluginById(106) instanceof MiSdkBridge);

        final List<Integer> results = new ArrayList<>();
        PluginManager.getInstance().setOnPayResult(new PluginManager.PayResultListener() {
            @Override
            public void onPayResult2(int resultCode, long amount) {
                results.add(resultCode);
            }
        });
        ActivityAdListener order = new ActivityAdListener();
        order.setPageIndex(13);
        order.setDepth(600);
        PayManager.getInstance().orderPay(ActivityAdListener.toParams(order));
        assertEquals(List.of(1), results);
    }
}
