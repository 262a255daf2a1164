package jad.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A placement served under another placement's slot: its id and source. */
public class SubPlacement {
  public int id;
  public String source;

  public static SubPlacement fromJson(JSONObject json) {
    if (json == null) return null;
    SubPlacement sub = new SubPlacement();
    sub.id = json.optInt("id");
    sub.source = json.optString("src");
    return sub;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.putOpt("id", id);
      result.putOpt("src", source);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public int getId() {
    return id;
  }

  public String getSource() {
    return source;
  }
}
