package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.sy.aux.SdkPlugin;

import app.ads.core.manager.AdManager;
import app.lifecycle.plugin.PluginManager;
import core.plugin.channel.pay.ActivityAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's order goes through PayManager to the pay plugin of its type, and every result comes
 * back to the game's pay result listener with the order's price: the plugin's own answer, -2 when
 * no plugin of that type is ready, 1 when the plugin fails to start.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private final List<long[]> results = new ArrayList<>();

    /** A pay plugin that answers each order with a fixed code, or fails to start with code -1. */
    static class FixedPlugin extends SdkPlugin {
        final int type;
        final int code;

        FixedPlugin(int type, int code) {
            this.type = type;
            this.code = code;
        }

        @Override
        public void onLoad(Activity activity, ActivityAdListener order) {
            if (code == -1) {
                throw new IllegalStateException("no layout");
            }
            order.setResultCode(code);
            onResult(order);
        }

        @Override
        public boolean canLoad(Context context) {
            return true;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getSlotId() {
            return "";
        }

        @Override
        public int getCode() {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AdManager.obtain().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        PluginManager.getInstance().setOnPayResult(new PluginManager.PayResultListener() {
            @Override
            public void onPayResult2(int resultCode, long amount) {
                results.add(new long[]{resultCode, amount});
            }
        });
    }

    private static ActivityAdListener order(int type, int price) {
        ActivityAdListener order = new ActivityAdListener();
        order.setCpOrderId("order-1");
        order.setPageIndex(type);
        order.setDepth(price);
        return order;
    }

    @Test
    public void anOrderIsPaidByThePluginOfItsTypeAndItsResultReachesTheGame() {
        PaymentManager.getManager().registerPlugin(new FixedPlugin(901, 0));
        PayManager.getInstance().orderPay(ActivityAdListener.toParams(order(901, 600)));
        assertEquals(1, results.size());
        assertEquals(0, results.get(0)[0]);
        assertEquals(600, results.get(0)[1]);
        assertEquals("order-1", PayManager.getInstance().getOrderTempInfo().get("orderId"));
    }

    @Test
    public void withoutAReadyPluginOrWithOneThatFailsTheOrderStillComesBack() {
        PaymentManager.getManager().registerPlugin(new FixedPlugin(902, -1));
        PayManager.getInstance().orderPay(ActivityAdListener.toParams(order(903, 100)));
        PayManager.getInstance().orderPay(ActivityAdListener.toParams(order(902, 200)));
        assertEquals(2, results.size());
        assertEquals(-2, results.get(0)[0]);
        assertEquals(1, results.get(1)[0]);
        assertEquals(200, results.get(1)[1]);
    }
}
