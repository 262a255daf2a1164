/*
 * Defines the contract for analytics plugins. It has abstract init, event, payment and activity
 * methods that AnalyticsManager forwards to each loaded plugin, plus optional hooks with empty
 * defaults. AnalyticsManager creates subclasses by class name with Class.newInstance, so a
 * concrete subclass needs an accessible no-argument constructor. The manager keeps an instance
 * only when init returns true.
 */
package analytics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsPlugin {
    /**
     * Receives the manager's Application, which is null if none was set before loading; returning
     * false means the plugin gets no later calls.
     */
    public abstract boolean init(Context context);

    /**
     * AnalyticsManager never calls this overload; its event methods use the value and map forms.
     */
    public abstract void event(Context context, String name);

    public abstract void event(Context context, String name, String value);

    /**
     * Each call brings a fresh copy of the map, so a plugin may change it without affecting other
     * plugins.
     */
    public abstract void event(Context context, String name, HashMap<String, String> value);

    /**
     * The last argument carries the manager's payType unchanged.
     */
    public abstract void pay(double money, double amount, int gift);

    public abstract void pay(double money, String currencyType, int virtualCurrencyAmount, double usd, int payType);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The default does nothing, and AnalyticsManager's event methods do not call it.
     */
    public void trackEvent(Context context, String tag, HashMap<String, String> values) {
    }

    // The hooks below are forwarded by com.mimeria.analytics.PluginDispatcher; a plugin overrides
    // those it uses.
    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String detail) {
    }

    public void failLevel(String level, String detail) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setPlayerLevel(int level) {
    }

    public void setAccountId(String accountId) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void eventValue(Context context, String name, HashMap<String, String> values, int value) {
    }

    public void trackCustomParameter(String parameter) {
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
    }

    public void setOpenGLContext(GL10 gl) {
    }
}
