/*
 * Turns the gateway's response text into a tree of response, seat bid, bids, markup and items, and
 * offers static helpers that walk that tree. parse fills the top-level fields, hands "seatbid" to
 * JadSeatbid.fromJson and attaches fresh flags. The getFirst helpers then read only the first bid,
 * and the array helpers turn an AdItem's URL lists into arrays.
 */
package jad.sdk.core.model;

import jad.sdk.core.macro.ReplacementSource;
import app.location.util.LinkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JadResponse {
  public int statusCode;
  public String responseId;
  public String bidId;
  public String message;
  public AdFlags flags;
  public JadSeatbid seatBid;

  /**
   * Throws JSONException when the text is not a JSON object, or when a "seatbid" object lacks a
   * "bid" array, since JadSeatbid.fromJson is strict; missing top-level keys become 0 or empty
   * strings instead.
   */
  public static JadResponse parse(String response) throws JSONException {
    JadResponse result = new JadResponse();

    String logSafeResponse = "Gateway API Response: " + response;
    try {
      JSONObject json = new JSONObject(response);
      result.setStatusCode(json.optInt("statuscode"));
      result.setMessage(json.optString("msg"));
      result.setResponseId(json.optString("id"));
      result.setBidId(json.optString("bidid"));

      result.setSeatBid(JadSeatbid.fromJson(json.optJSONObject("seatbid")));

      result.setFlags(new AdFlags());
    } catch (JSONException e) {
      throw e;
    }
    return result;
  }

  public static String[] filterStringArray(AdItem adItem,
                                           ReplacementSource params) {
    // Returns null when the item or its track URL list is null; otherwise the array is handed to
    // LinkUtils.replaceSdkCodes with params and that result is returned.
    if (adItem == null) return null;
    List<String> originalTrackIds = adItem.getTrackUrls();
    if (originalTrackIds == null) return null;
    String[] strings =
        originalTrackIds.toArray(new String[0]);
    return LinkUtils.replaceSdkCodes(strings, params);
  }


  /**
   * Returns 0.0 at the first missing level (response, seat bid, bid list or first bid); other bids
   * are never consulted.
   */
  public static double getFirstPrice(JadResponse adResponse) {
    if (adResponse == null) {
      return 0.0;
    }
    JadSeatbid seatbid = adResponse.getSeatBid();
    if (seatbid == null) {
      return 0.0;
    }
    List<JadBid> bids = seatbid.getBids();
    if (bids == null || bids.isEmpty()) {
      return 0.0;
    }
    JadBid bid = bids.get(0);
    if (bid == null) {
      return 0.0;
    }
    return bid.getPrice();
  }

  public static List<AdItem> getFirstAdItems(JadResponse adResponse) {
    // Returns the first bid's item list itself, not a copy, or null when any level is missing or
    // the list is empty.
    if (adResponse != null && adResponse.getSeatBid() != null && adResponse.getSeatBid().getBids() != null && !adResponse.getSeatBid().getBids().isEmpty() && adResponse.getSeatBid().getBids().get(0).getAdMarkup() != null && adResponse.getSeatBid().getBids().get(0).getAdMarkup().getItems() != null && !adResponse.getSeatBid().getBids().get(0).getAdMarkup().getItems().isEmpty()) {
      return adResponse.getSeatBid().getBids().get(0).getAdMarkup().getItems();
    }
    return null;
  }

  public static String[] toStringArray(AdItem adItem) {
    if (adItem == null) return null;
    // Unlike filterStringArray, this reads getUrls and applies no replacement.
    List<String> originalTrackIds = adItem.getUrls();
    if (originalTrackIds == null) return null;
    return originalTrackIds.toArray(new String[0]);
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setResponseId(String responseId) {
    this.responseId = responseId;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setBidId(String bidId) {
    this.bidId = bidId;
  }

  public AdFlags getFlags() {
    return flags;
  }

  public void setFlags(AdFlags flags) {
    this.flags = flags;
  }

  public void setSeatBid(JadSeatbid seatBid) {
    this.seatBid = seatBid;
  }

  public JadSeatbid getSeatBid() {
    return seatBid;
  }

  @Override
  public String toString() {
    return "JadResponse{" +
        "code=" + statusCode +
        ", msg='" + message + '\'' +
        ", id='" + responseId + '\'' +
        ", bidid='" + bidId + '\'' +
        ", seatbid=" + seatBid +
        '}';
  }
}
