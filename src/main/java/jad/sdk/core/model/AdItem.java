package jad.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One creative of a bid: its image(s), its click behaviour ("1" opens a link) and its trackers
 * (impression urls sent on exposure, click urls sent on click).
 */
public class AdItem {
  public String imageUrl;
  public List<JadImage> imageItems;
  public String interactionType;
  public String deepLink;
  public String fallbackLink;
  public List<String> urls;
  public List<String> trackUrls;

  public static AdItem fromJson(JSONObject json) {
    if (json == null) return null;

    AdItem item = new AdItem();
    item.imageUrl = json.optString("img");
    item.interactionType = json.optString("it");
    item.deepLink = json.optString("dl");
    item.fallbackLink = json.optString("lp");
    item.urls = toList(json.optJSONArray("imp"));
    item.trackUrls = toList(json.optJSONArray("clk"));
    JSONArray images = json.optJSONArray("imgs");
    if (images != null) {
      item.imageItems = new ArrayList<>();
      for (int i = 0; i < images.length(); i++) {
        item.imageItems.add(JadImage.fromJson(images.optJSONObject(i)));
      }
    }
    return item;
  }

  private static List<String> toList(JSONArray array) {
    if (array == null) return null;
    List<String> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      list.add(array.optString(i));
    }
    return list;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public List<JadImage> getImageItems() {
    return imageItems;
  }

  public String getInteractionType() {
    return interactionType;
  }

  public String getDeepLink() {
    return deepLink;
  }

  public String getFallbackLink() {
    return fallbackLink;
  }

  /** Impression trackers. */
  public List<String> getUrls() {
    return urls;
  }

  /** Click trackers; their __SDKAC__ macro is filled in from the touch before sending. */
  public List<String> getTrackUrls() {
    return trackUrls;
  }
}
