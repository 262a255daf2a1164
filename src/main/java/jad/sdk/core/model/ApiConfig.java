package jad.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad request endpoint of the configuration. */
public class ApiConfig {
  public String url;

  public static ApiConfig fromJson(JSONObject json) {
    if (json == null) return null;
    ApiConfig api = new ApiConfig();
    api.url = json.optString("url");
    return api;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.putOpt("url", url);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public String getUrl() {
    return url;
  }
}
