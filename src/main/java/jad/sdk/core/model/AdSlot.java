package jad.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A media (app) of the configuration: its id, name, app id and app key. */
public class AdSlot {
  public int mediaId;
  public String mediaName;
  public String appId;
  public String appKey;

  public static AdSlot fromJson(JSONObject json) {
    if (json == null) return null;
    AdSlot slot = new AdSlot();
    slot.mediaId = json.optInt("id");
    slot.mediaName = json.optString("name");
    slot.appId = json.optString("appid");
    slot.appKey = json.optString("appkey");
    return slot;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.putOpt("id", mediaId);
      result.putOpt("name", mediaName);
      result.putOpt("appid", appId);
      result.putOpt("appkey", appKey);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public void setMediaId(int mediaId) {
    this.mediaId = mediaId;
  }

  public void setMediaName(String mediaName) {
    this.mediaName = mediaName;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public int getId() {
    return mediaId;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }
}
