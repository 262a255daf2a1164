/*
 * Parses one bid object into four strings, a price and a nested markup object handed to
 * JadAdm.fromJson; JadSeatbid builds one per element of its "bid" array.
 */
package jad.sdk.core.model;

import org.json.JSONObject;

public final class JadBid {
  public String bidId;
  public String impressionId;
  public String adType;
  public String adId;
  public JadAdm adMarkup;
  public double price;

  public static JadBid fromJson(JSONObject json) {
    if (json == null) return null;

    JadBid bid = new JadBid();
    // Missing string keys become empty strings rather than null.
    bid.setBidId(json.optString("id"));
    bid.setImpressionId(json.optString("impid"));
    bid.setAdId(json.optString("adid"));
    bid.setAdType(json.optString("ad_type"));
    // optDouble yields NaN when "price" is missing or not numeric, and getFirstPrice in
    // JadResponse passes that NaN through.
    bid.setPrice(json.optDouble("price"));
    // Null when "adm" is absent or not an object, which getFirstAdItems checks for.
    bid.setAdMarkup(JadAdm.fromJson(json.optJSONObject("adm")));

    return bid;
  }

  public void setBidId(String bidId) {
    this.bidId = bidId;
  }

  public void setImpressionId(String impressionId) {
    this.impressionId = impressionId;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public JadAdm getAdMarkup() {
    return adMarkup;
  }

  public void setAdMarkup(JadAdm adMarkup) {
    this.adMarkup = adMarkup;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  @Override
  public String toString() {
    return "JADBid{" +
        "id='" + bidId + '\'' +
        ", adid='" + adId + '\'' +
        ", impid='" + impressionId + '\'' +
        ", ad_type='" + adType + '\'' +
        ", price=" + price +
        ", adm=" + adMarkup +
        '}';
  }
}
