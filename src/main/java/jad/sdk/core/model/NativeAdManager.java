package jad.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A placement of the configuration: its id, the slot name the host asks for, source, status,
 * ad type and the placements under it.
 */
public class NativeAdManager {
  public int placementId;
  public String slotName;
  public String source;
  public int status;
  public int adType;
  public List<SubPlacement> subPlacements;

  public static NativeAdManager fromJson(JSONObject json) {
    if (json == null) return null;
    NativeAdManager placement = new NativeAdManager();
    placement.placementId = json.optInt("pid");
    placement.slotName = json.optString("name");
    placement.source = json.optString("src");
    placement.status = json.optInt("status");
    placement.adType = json.optInt("adt");
    JSONArray subs = json.optJSONArray("subs");
    if (subs != null) {
      placement.subPlacements = new ArrayList<>();
      for (int i = 0; i < subs.length(); i++) {
        placement.subPlacements.add(SubPlacement.fromJson(subs.optJSONObject(i)));
      }
    }
    return placement;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.putOpt("pid", placementId);
      result.putOpt("name", slotName);
      result.putOpt("src", source);
      result.putOpt("status", status);
      result.putOpt("adt", adType);
      if (subPlacements != null) {
        JSONArray subs = new JSONArray();
        for (SubPlacement sub : subPlacements) {
          if (sub != null) subs.put(sub.toJson());
        }
        result.putOpt("subs", subs);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public int getPlacementId() {
    return placementId;
  }

  public String getSlotName() {
    return slotName;
  }

  public String getSource() {
    return source;
  }

  public int getStatus() {
    return status;
  }

  public int getAdType() {
    return adType;
  }

  public List<SubPlacement> getSubPlacements() {
    return subPlacements;
  }
}
