package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for an ad service's ad record (not part of this program; no registry serves it): the
 * few fields the landing page reads and writes, given by whoever holds the ad.
 */
public class AdMaterial {
    public final String logTag;
    public final String pageConfig;
    public String searchAdId;
    public String searchExtraJson;
    public int clickMode;

    public AdMaterial(String logTag, String pageConfig, String searchExtraJson) {
        this.logTag = logTag;
        this.pageConfig = pageConfig;
        this.searchExtraJson = searchExtraJson;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getPageConfig() {
        return pageConfig;
    }

    // a fresh copy of the search extras, or null when there are none
    public JSONObject getSearchExtra() {
        if (searchExtraJson == null)
            return null;
        try {
            return new JSONObject(searchExtraJson);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setSearchAdId(String searchAdId) {
        this.searchAdId = searchAdId;
    }

    public void setSearchExtraJson(String searchExtraJson) {
        this.searchExtraJson = searchExtraJson;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }
}
