package com.bytedance.sdk.openadsdk.core.report;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkGlobal;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.ugeno.page.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for an ad service's landing-page reporter (not part of this program; no registry
 * serves it). Shows and clicks are queued on the page info; sendEvents POSTs the queue as
 * {"events": [...]} to its report url and drops what the server took; on failure the events stay
 * queued for the next send.
 */
public class LuPageReporter {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void reportFirstClick(AdMaterial material) {
        EventLogger.log(material, material == null ? null : material.getLogTag(), "lu_first_click");
    }

    public static void reportClick(JSONObject clickInfo, PageInfo pageInfo) {
        queue("click", clickInfo, pageInfo, -1, -1);
    }

    public static void reportShow(JSONObject clickInfo, PageInfo pageInfo, int refreshCount, int position) {
        queue("show", clickInfo, pageInfo, refreshCount, position);
    }

    private static void queue(String name, JSONObject clickInfo, PageInfo pageInfo, int refreshCount, int position) {
        if (clickInfo == null || pageInfo == null)
            return;
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("ad_id", clickInfo.optString("ad_id"));
            event.put("id", clickInfo.optString("id"));
            event.put("offset", pageInfo.getOffset());
            if (position >= 0) {
                event.put("refresh", refreshCount);
                event.put("position", position);
            }
        } catch (Exception e) {
            return;
        }
        pageInfo.getPendingEvents().events.add(event);
    }

    public static void sendEvents(final PageInfo.EventBatch batch) {
        if (batch == null || TextUtils.isEmpty(batch.url))
            return;
        final List<JSONObject> sending;
        synchronized (batch.events) {
            if (batch.events.isEmpty())
                return;
            sending = new ArrayList<>(batch.events);
            batch.events.removeAll(sending);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("events", new JSONArray(sending));
        } catch (Exception e) {
            batch.events.addAll(sending);
            return;
        }
        Request request = new Request.Builder().url(batch.url).post(RequestBody.create(JSON, body.toString())).build();
        SdkGlobal.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                batch.events.addAll(0, sending);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful())
                    batch.events.addAll(0, sending);
                response.close();
            }
        });
    }
}
