/*
 * Parses the "items" array of an ad markup object into a list of AdItem, one entry per array
 * element, handing each element to AdItem.fromJson.
 */
package jad.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JadAdm {
  public List<AdItem> items;

  public static JadAdm fromJson(JSONObject json) {
    if (json == null) return null;

    JadAdm adm = new JadAdm();
    JSONArray ja = json.optJSONArray("items");

    // The list is always set, empty when "items" is missing or empty, so callers need not check it
    // for null after a non-null parse.
    List<AdItem> items = new ArrayList<>();
    if (ja != null && ja.length() > 0) {
      for (int i = 0; i < ja.length(); i++) {
        AdItem adItem = AdItem.fromJson(ja.optJSONObject(i));
        items.add(adItem);
      }
    }
    adm.setItems(items);
    return adm;
  }

  public List<AdItem> getItems() {
    return items;
  }

  public void setItems(List<AdItem> items) {
    this.items = items;
  }

  
  @Override
  public String toString() {
    return "JadAdm{" +
        "items=" + items +
        '}';
  }
}
