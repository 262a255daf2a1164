package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sy.aux.SdkPlugin;

import app.ads.core.manager.AdManager;
import app.lifecycle.plugin.PluginManager;
import app.util.Logger;
import core.plugin.channel.pay.ActivityAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay side's manager, driven by the host's lifecycle through LifecycleDelegate. It creates the
 * pay plugins when the SDK starts, asks each whether it can load when an activity is created
 * (a ready plugin registers with PaymentManager), hands the activity events on, pays each order
 * through the plugin of the order's type, and passes every result on to the game through
 * PluginManager's pay result listener.
 */
public final class PayManager {

    private static final String TAG = "PayManager";

    // the pay plugins of this program: the channel's login and pay, and the pay chooser
    static final String[] PLUGIN_CLASSES = {"com.norlatix.MiSdkBridge", "com.ixvavia.payment.PaymentPopup"};

    private static final PayManager INSTANCE = new PayManager();

    private final List<SdkPlugin> plugins = new ArrayList<>();
    private HashMap<String, String> orderTempInfo;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (!plugins.isEmpty()) {
            return;
        }
        for (String name : PLUGIN_CLASSES) {
            try {
                plugins.add((SdkPlugin) Class.forName(name).newInstance());
            } catch (Exception e) {
                Logger.error(TAG, "no pay plugin " + name + ": " + e);
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // the plugins are created when the SDK starts (init), after the player's consent
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
        for (SdkPlugin plugin : plugins) {
            plugin.canLoad(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SdkPlugin plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SdkPlugin plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SdkPlugin plugin : plugins) {
            plugin.onStop(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        // no pay plugin reads intents
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // no pay plugin starts activities for a result
    }

    /** The last order's fields as text, for the pay events. */
    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    /**
     * Pays an order through the plugin of its type (ActivityAdListener's fields as text). With no
     * ready plugin of that type, no activity, or a plugin that fails to start, the order comes
     * back with a result at once (-2 not ready, 1 failed).
     */
    public void orderPay(Map<String, Object> params) {
        HashMap<String, String> info = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                info.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        orderTempInfo = info;
        ActivityAdListener order = new ActivityAdListener(info);
        SdkPlugin plugin = PaymentManager.getManager().findPluginById(order.getPageIndex());
        Activity activity = AdManager.obtain().getActivity();
        if (plugin == null || activity == null) {
            order.setResultCode(-2);
            onPayResult(order);
            return;
        }
        try {
            plugin.onLoad(activity, order);
        } catch (RuntimeException e) {
            Logger.error(TAG, "pay plugin " + plugin.getType() + " failed: " + e);
            order.setResultCode(1);
            onPayResult(order);
        }
    }

    /** Every order's result goes to the game with the order's price. */
    public void onPayResult(ActivityAdListener order) {
        Logger.info(TAG, "order " + order.getCpOrderId() + " result " + order.getResultCode());
        PluginManager.getInstance().onPayResult(order.getResultCode(), order.getDepth());
    }
}
