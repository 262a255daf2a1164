package com.bytedance.sdk.openadsdk.core.ugeno.page;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for an ad service's landing-page request state (not part of this program; no registry
 * serves it). It is read from the ad's page config, a JSON text with "page_url" (where pages are
 * fetched) and "report_url" (where show and click events go), and keeps the paging state and the
 * events not yet sent.
 */
public class PageInfo {
    public String config;
    public String pageUrl = "";
    public int offset;
    public String requestExtra = "";
    public EventBatch pendingEvents;

    public static PageInfo parse(String config) {
        PageInfo info = new PageInfo();
        info.config = config;
        String reportUrl = "";
        try {
            JSONObject json = new JSONObject(config);
            info.pageUrl = json.optString("page_url");
            reportUrl = json.optString("report_url");
        } catch (Exception e) {
            // no usable config: no page and report addresses
        }
        info.pendingEvents = new EventBatch(reportUrl);
        return info;
    }

    public String getConfig() {
        return config;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getRequestExtra() {
        return requestExtra;
    }

    public void setRequestExtra(String requestExtra) {
        this.requestExtra = requestExtra;
    }

    public EventBatch getPendingEvents() {
        return pendingEvents;
    }

    /** Events waiting to be sent, and where they go. */
    public static class EventBatch {
        public final String url;
        public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());

        public EventBatch(String url) {
            this.url = url;
        }
    }
}
