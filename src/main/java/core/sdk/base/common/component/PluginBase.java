package core.sdk.base.common.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.event.singleton.Singleton;

/**
 * Base of the SDK's components that take the application's and the game's calls: one instance per
 * class, and a hook for each call, doing nothing until a component overrides it.
 */
public abstract class PluginBase extends Singleton {

    public void init(Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void pay(double money, double coin, int source) {
    }

    public void pay(double money, String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void limitedEvent(Context context, String name, HashMap<String, String> values) {
    }

    public void eventValue(Context context, String name, HashMap<String, String> values, int value) {
    }

    public void trackCustomParameter(String parameter) {
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void setOpenGLContext(GL10 gl) {
    }
}
