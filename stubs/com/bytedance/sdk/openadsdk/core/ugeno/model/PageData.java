package com.bytedance.sdk.openadsdk.core.ugeno.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad service's landing-page data (not part of this program; no registry serves
 * it), read from the page reply: {"items": [...], "has_more": bool, "request_extra": "...",
 * "report_info": {...}}.
 */
public class PageData {
    public List<JSONObject> items;
    public boolean hasMore;
    public String requestExtra;
    public JSONObject reportInfo;

    public static PageData parse(JSONObject json) {
        PageData data = new PageData();
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            data.items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                data.items.add(array.optJSONObject(i));
        }
        data.hasMore = json.optBoolean("has_more");
        data.requestExtra = json.optString("request_extra");
        data.reportInfo = json.optJSONObject("report_info");
        return data;
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getRequestExtra() {
        return requestExtra;
    }

    public JSONObject getReportInfo() {
        return reportInfo;
    }
}
