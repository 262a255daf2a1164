/*
 * An AnalyticsPlugin that reports events to MobclickAgent. The map-based event method picks an
 * action string from the category, copies the caller's map into an Object map, and turns some
 * values into Integers. It then adds DeviceInfo properties and merges in common parameters through
 * UmengSupport. When an action was found, it sends one or two events with composite names;
 * otherwise it uses the category as the event name. pay forwards to UMGameAgent, and the remaining
 * callbacks do nothing.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import core.sdk.analytics.support.UmengSupport;
import app.util.Logger;
import analytics.sdk.AnalyticsPlugin;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

public class UmengAnalyticsAdapter extends AnalyticsPlugin {
  private static final String TAG = null;

  @Override
  public boolean init(Context context) {
    Logger.log(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 239));
    // Setup is left to UmengSupport.init, and true is returned whatever it does.
    UmengSupport.init(context);
    return true;
  }

  /**
   * Events given with only a label are dropped here.
   */
  @Override
  public void event(Context context, String id, String label) {

  }

  @Override
  public void event(Context context, String category, HashMap<String, String> map) {
    Logger.log(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 194) + category);
    HashMap<String, Object> properties = new HashMap<String, Object>();

    // Staying empty means no category matched, which later sends the event under its bare category
    // name.
    String actionString = "";
    // category must be non-null, since equals is called on it directly.
    if (category.equals(StringDecoder2.decode(new byte[]{}, 23))) {
      actionString = StringDecoder2.decode(new byte[]{}, 25);
    } else if (category.equals(StringDecoder.decode(new byte[]{}, 229))) {
      actionString = StringDecoder.decode(new byte[]{}, 142);
    } else if (category.equals(StringDecoder2.decode(new byte[]{}, 171))) {
      actionString = StringDecoder.decode(new byte[]{}, 48);
    } else if (category.equals(StringDecoder2.decode(new byte[]{}, 196))) {
      actionString = StringDecoder2.decode(new byte[]{}, 108);
    } else if (category.equals(StringDecoder.decode(new byte[]{}, 59))) {
      actionString = StringDecoder2.decode(new byte[]{}, 62);
    } else if (category.equals(StringDecoder.decode(new byte[]{}, 19))) {
      actionString = StringDecoder2.decode(new byte[]{}, 147);
    }


    // map must be non-null, since its key set is iterated without a check.
    for (String key : map.keySet()) {
      // One key is left out of the properties.
      if (StringDecoder.decode(new byte[]{}, 144).equals(key)) continue;

      String value = map.get(key);
      // Only keys that contain the decoded substring and have a non-empty value are tried as
      // numbers.
      if (!key.contains(StringDecoder.decode(new byte[]{}, 173)) || TextUtils.isEmpty(value)) {
        properties.put(key, value);
        continue;
      }
      try {
        // For example "12" is stored as Integer 12, while "1.5" throws, is caught, and is kept as
        // the string "1.5".
        properties.put(key, Integer.valueOf(value));
      } catch (Exception e) {
        properties.put(key, value);
      }
    }

    // These puts come after the copy loop, so they overwrite any entry from map that has the same
    // key.
    properties.put(StringDecoder.decode(new byte[]{}, 174), DeviceInfo.getCoreProperty());
    properties.put(StringDecoder.decode(new byte[]{}, 246), DeviceInfo.getAppProperty());
    properties.put(StringDecoder2.decode(new byte[]{}, 43), DeviceInfo.getUserProperty());

    // The optional and extra properties are added only when non-empty.
    if (!TextUtils.isEmpty(DeviceInfo.getOptionalProperty())) {
      properties.put(StringDecoder.decode(new byte[]{}, 197), DeviceInfo.getOptionalProperty());
    }
    if (!TextUtils.isEmpty(DeviceInfo.getExtraProperty())) {
      properties.put(StringDecoder.decode(new byte[]{}, 254), DeviceInfo.getExtraProperty());
    }
    Logger.log(StringDecoder2.decode(new byte[]{}, 231),
        StringDecoder2.decode(new byte[]{}, 44) + category + StringDecoder2.decode(new byte[]{}, 72) + actionString + StringDecoder.decode(new byte[]{}, 148) + properties.toString());
    // The same merged map goes with every event sent below.
    HashMap<String, Object> finalMap = UmengSupport.mergeCommonParams(properties);
    if (actionString.length() > 0) {
      // For these three categories an extra event is sent before the general one.
      if (category.equals(StringDecoder.decode(new byte[]{}, 157)) ||
          category.equals(StringDecoder2.decode(new byte[]{}, 207)) ||
          category.equals(StringDecoder2.decode(new byte[]{}, 147))) {
        // If the looked-up map entry is missing, the text "null" becomes part of the event name.
        MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 86) + map.get(StringDecoder2.decode(new byte[]{}, 89)) + StringDecoder.decode(new byte[]{}, 137) + actionString, finalMap);
      }
      String act = map.get(StringDecoder.decode(new byte[]{}, 30));
      // For some actions the map's value is replaced with a fixed decoded string.
      if (actionString.contains(StringDecoder2.decode(new byte[]{}, 58)))
        act = StringDecoder.decode(new byte[]{}, 169);
      MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 20) + map.get(StringDecoder2.decode(new byte[]{}, 70)) + StringDecoder.decode(new byte[]{}, 140) + act +
          StringDecoder2.decode(new byte[]{}, 211) + actionString, finalMap);
    } else {
      MobclickAgent.onEventObject(context, category, finalMap);
    }
  }

  @Override
  public void event(Context context, String category) {

  }

  @Override
  public void onActivityResult(Activity activity, int arg1, int arg2, Intent arg3) {

  }

  @Override
  public void onCreate(Activity activity) {

  }

  @Override
  public void onResume(Activity activity) {

  }

  @Override
  public void onPause(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {

  }

  /**
   * Both pay overloads pass their arguments to UMGameAgent unchanged.
   */
  @Override
  public void pay(double cash, double coin, int channel) {
    UMGameAgent.pay(cash, coin, channel);
  }

  @Override
  public void pay(double cash, String orderId, int provider, double coin, int channel) {
    UMGameAgent.pay(cash, orderId, provider, coin, channel);
  }
}
