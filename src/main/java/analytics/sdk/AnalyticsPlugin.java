package analytics.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsPlugin {
    public abstract boolean init(Context context);

    public abstract void event(Context context, String name);

    public abstract void event(Context context, String name, String value);

    public abstract void event(Context context, String name, HashMap<String, String> value);

    public abstract void pay(double money, double amount, int gift);

    public abstract void pay(double money, String currencyType, int virtualCurrencyAmount, double usd, int payType);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void trackEvent(Context context, String tag, HashMap<String, String> values) {
    }
}
