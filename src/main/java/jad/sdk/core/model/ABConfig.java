/*
 * Holds one string, read from and written to the JSON key "crt", alongside two static strings
 * shared by every instance; AnConfigurations builds it from its "abcfg" object.
 */
package jad.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ABConfig {
  public static String version = "1";
  public static String sdkPackage = "com.jd.ad.sdk";
  public String crtType;

  /**
   * Returns null for a null object; a missing "crt" key yields an empty string, not null.
   */
  public static ABConfig fromJson(JSONObject json) {
    if (json == null) return null;

    ABConfig provider = new ABConfig();
    provider.setCrtType(json.optString("crt"));
    return provider;
  }

  public String getCrtType() {
    return crtType;
  }

  public void setCrtType(String crtType) {
    this.crtType = crtType;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      // putOpt skips a null value, so a null crtType produces an empty object.
      result.putOpt("crt", crtType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }


  @Override
  public String toString() {
    return "ABConfig{" +
        "crt=" + crtType +
        '}';
  }
}
