/*
 * Holds an events URL and two integers read from the JSON keys "url", "mn" and "ci", and writes
 * them back under the same keys.
 */
package jad.sdk.core.model;

import app.location.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AnEvents {
  public String url;
  public int counter;
  public int maxNumber;

  public static AnEvents fromJson(JSONObject json) {
    if (json == null) return null;

    AnEvents anEvents = new AnEvents();
    // Missing "ci" or "mn" keys become 0, and a missing "url" becomes an empty string.
    anEvents.setCounter(json.optInt("ci"));
    anEvents.setMaxNumber(json.optInt("mn"));
    anEvents.setUrl(json.optString("url"));
    return anEvents;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setMaxNumber(int maxNumber) {
    this.maxNumber = maxNumber;
  }

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      // A null url is skipped by putOpt, so the key is absent rather than null.
      result.putOpt("url", url);
      result.putOpt("mn", maxNumber);
      result.putOpt("ci", counter);
    } catch (JSONException e) {
      LogUtil.logDebug("an events to json " + e.getMessage());
    }
    return result;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public String toString() {
    return "ANEvents{" +
        "url='" + url + '\'' +
        ", mn=" + maxNumber +
        ", ci=" + counter +
        '}';
  }
}
