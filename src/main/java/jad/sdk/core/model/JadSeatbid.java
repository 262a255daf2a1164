/*
 * Parses a seat bid object's "bid" array into JadBid entries, in array order, for
 * JadResponse.parse.
 */
package jad.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadSeatbid {
  public List<JadBid> bids;

  public static JadSeatbid fromJson(JSONObject json) throws JSONException {
    if (json == null) return null;

    JadSeatbid seatbid = new JadSeatbid();
    List<JadBid> bids = new ArrayList<>();
    // getJSONArray and getJSONObject throw JSONException on a missing array or a non-object
    // element, failing the whole JadResponse.parse instead of skipping the entry.
    JSONArray ja = json.getJSONArray("bid");
    if (ja != null && ja.length() > 0) {
      for (int i = 0; i < ja.length(); i++) {
        bids.add(JadBid.fromJson(ja.getJSONObject(i)));
      }
    }
    seatbid.setBids(bids);
    return seatbid;
  }

  public List<JadBid> getBids() {
    return bids;
  }

  public void setBids(List<JadBid> bids) {
    this.bids = bids;
  }

  
  @Override
  public String toString() {
    return "JADSeatbid{" +
        "bid=" + bids +
        '}';
  }
}
