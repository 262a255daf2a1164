/*
 * Parses a configuration JSON object into typed parts (api, events, slot list, placement list,
 * forbid list, ab config and three numbers) and serializes it back under the same short keys.
 * fromJson hands each nested object or array element to that type's own fromJson, and toJson
 * mirrors it by calling each part's toJson. The adSlots field is state shared by getAdSlots, which
 * may replace it with a default, and by toJson and toString, which read the field directly. Their
 * output therefore depends on whether getAdSlots ran first.
 */
package jad.sdk.core.model;

import app.location.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnConfigurations {
  public ApiConfig api;
  public AnEvents events;
  public List<AdSlot> adSlots;
  public long timeout;
  public long refreshInterval;
  public List<NativeAdManager> placements;
  /**
   * Default 2 matches the fallback in fromJson, so both a new instance and a parsed one without
   * "ssp" report 2.
   */
  public int sspType = 2;
  public List<ForbidConfig> forbidConfigs;


  public ABConfig abConfig;

  public ABConfig getAbConfig() {
    return abConfig;
  }

  public void setAbConfig(ABConfig abConfig) {
    this.abConfig = abConfig;
  }

  /**
   * Returns null only for a null object; otherwise the three lists are always non-null, empty when
   * their arrays are missing or empty.
   */
  public static AnConfigurations fromJson(JSONObject json) {
    if (json == null) return null;

    AnConfigurations anConfigurations = new AnConfigurations();
    anConfigurations.setApi(ApiConfig.fromJson(json.optJSONObject("api")));
    anConfigurations.setEvents(AnEvents.fromJson(json.optJSONObject("events")));

    JSONArray msTemp = json.optJSONArray("ms");
    List<AdSlot> tempAdSlotList = new ArrayList<>();
    if (msTemp != null && msTemp.length() > 0) {
      for (int index = 0; index < msTemp.length(); index++) {
        tempAdSlotList.add(AdSlot.fromJson(msTemp.optJSONObject(index)));
      }
    }
    anConfigurations.setAdSlots(tempAdSlotList);
    // Missing "timeout" or "lrf" keys become 0.
    anConfigurations.setTimeout(json.optLong("timeout"));
    anConfigurations.setRefreshInterval(json.optLong("lrf"));
    anConfigurations.setSspType(json.optInt("ssp", 2));
    JSONArray plsTemp = json.optJSONArray("pls");
    List<NativeAdManager> tempNativeAdManagerList = new ArrayList<>();
    if (plsTemp != null && plsTemp.length() > 0) {
      for (int index = 0; index < plsTemp.length(); index++) {
        tempNativeAdManagerList.add(NativeAdManager.fromJson(plsTemp.optJSONObject(index)));
      }
    }
    anConfigurations.setPlacements(tempNativeAdManagerList);

    JSONArray fcfgTemp = json.optJSONArray("fcfg");
    List<ForbidConfig> tempForbidConfigList = new ArrayList<>();
    if (fcfgTemp != null && fcfgTemp.length() > 0) {
      for (int index = 0; index < fcfgTemp.length(); index++) {
        // ForbidConfig.fromJson returns null for a non-object element, so this list can hold null
        // entries, which toJson skips.
        tempForbidConfigList.add(ForbidConfig.fromJson(fcfgTemp.optJSONObject(index)));
      }
    }
    anConfigurations.setForbidConfigs(tempForbidConfigList);

    // Stays null when "abcfg" is absent, and toJson then leaves the key out.
    ABConfig abConfig = ABConfig.fromJson(json.optJSONObject("abcfg"));
    anConfigurations.setAbConfig(abConfig);

    return anConfigurations;
  }

  public void setSspType(int sspType) {
    this.sspType = sspType;
  }

  public List<NativeAdManager> getPlacements() {
    return placements;
  }

  public long getTimeout() {
    return timeout;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      // api and events are written only when set, while ms, pls and fcfg are always written, as
      // empty arrays when their lists are null or empty.
      if (getApi() != null)
        result.putOpt("api", getApi().toJson());
      if (getEvents() != null)
        result.putOpt("events", getEvents().toJson());
      JSONArray msJsonArray = new JSONArray();

      if (adSlots != null && adSlots.size() > 0) {
        for (int index = 0; index < adSlots.size(); index++) {
          AdSlot adSlot = adSlots.get(index);

          // Null entries are dropped, so a parse-then-serialize round trip can shorten the arrays.
          if (adSlot != null) {
            msJsonArray.put(adSlot.toJson());
          }
        }
      }
      result.putOpt("ms", msJsonArray);
      result.putOpt("timeout", getTimeout());
      result.putOpt("lrf", getRefreshInterval());
      result.putOpt("ssp", getSspType());
      JSONArray plsJsonArray = new JSONArray();

      if (placements != null && placements.size() > 0) {
        for (int index = 0; index < placements.size(); index++) {
          NativeAdManager nativeAdManager = placements.get(index);
          if (nativeAdManager != null) {
            plsJsonArray.put(nativeAdManager.toJson());
          }
        }
      }

      result.putOpt("pls", plsJsonArray);

      JSONArray fcfgJsonArray = new JSONArray();

      if (forbidConfigs != null && forbidConfigs.size() > 0) {
        for (int index = 0; index < forbidConfigs.size(); index++) {
          ForbidConfig forbidConfig = forbidConfigs.get(index);
          if (forbidConfig != null) {
            fcfgJsonArray.put(forbidConfig.toJson());
          }
        }
      }

      result.putOpt("fcfg", fcfgJsonArray);

      if (abConfig != null) {
        result.putOpt("abcfg", abConfig.toJson());
      }

    } catch (JSONException e) {
      // The exception is logged and the partly filled object is still returned.
      LogUtil.logDebug("an configuration " + e.getMessage());
    }
    return result;
  }

  public long getRefreshInterval() {
    return refreshInterval;
  }

  public void setAdSlots(List<AdSlot> adSlots) {
    this.adSlots = adSlots;
  }

  public int getSspType() {
    return sspType;
  }

  // Falls back to a single default slot when none are configured.
  public List<AdSlot> getAdSlots() {
    // Replaces the field itself, so later calls, toJson and toString all see the default slot; for
    // example, after parsing "ms": [] this returns one slot with media id 1.
    if (adSlots == null || adSlots.isEmpty()) {
      adSlots = new ArrayList<>(1);

      AdSlot adSlot = new AdSlot();
      adSlot.setMediaId(1);
      adSlot.setMediaName("JDAN");

      adSlot.setAppId("YOUR_APP_ID");
      adSlots.add(adSlot);
    }

    return adSlots;
  }

  public AnEvents getEvents() {
    return events;
  }

  public List<ForbidConfig> getForbidConfigs() {
    return forbidConfigs;
  }

  public void setRefreshInterval(long refreshInterval) {
    this.refreshInterval = refreshInterval;
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public void setEvents(AnEvents events) {
    this.events = events;
  }

  public ApiConfig getApi() {
    return api;
  }

  public void setForbidConfigs(List<ForbidConfig> forbidConfigs) {
    this.forbidConfigs = forbidConfigs;
  }

  public void setApi(ApiConfig api) {
    this.api = api;
  }

  public void setPlacements(List<NativeAdManager> placements) {
    this.placements = placements;
  }

  @Override
  public String toString() {
    return "ANConfigurations{" +
        "api=" + api +
        ", events=" + events +
        ", ms=" + adSlots +
        ", timeout=" + timeout +
        ", lrf=" + refreshInterval +
        ", pls=" + placements +
        ", ssp=" + sspType +
        ", fcfg=" + forbidConfigs +
        ", abcfg=" + abConfig +
        '}';
  }
}
