package com.bytedance.sdk.openadsdk.core.loader;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkGlobal;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.model.PageData;
import com.bytedance.sdk.openadsdk.core.ugeno.model.TemplateModel;
import com.bytedance.sdk.openadsdk.core.ugeno.page.PageInfo;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for an ad service's landing-page loader (not part of this program; no registry serves
 * it). A page is POSTed for at the page info's page_url with {"offset", "request_extra"} and read
 * from the JSON reply (PageData); a template is fetched from its url and kept in TemplateStore.
 * Callbacks come on the HTTP thread; any failure (no url, not 2xx, not JSON) is onFail.
 */
public class LuPageLoader {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface PageCallback {
        void onSuccess(PageData pageData);

        void onFail();
    }

    public interface TemplateCallback {
        void onSuccess(JSONObject value);

        void onFail();
    }

    public static void loadPage(PageInfo pageInfo, String extra, final PageCallback callback) {
        if (pageInfo == null || TextUtils.isEmpty(pageInfo.pageUrl)) {
            callback.onFail();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("offset", pageInfo.getOffset());
            body.put("request_extra", extra == null ? "" : extra);
        } catch (Exception e) {
            callback.onFail();
            return;
        }
        Request request = new Request.Builder().url(pageInfo.pageUrl).post(RequestBody.create(JSON, body.toString())).build();
        fetch(request, new TemplateCallback() {
            @Override
            public void onSuccess(JSONObject value) {
                callback.onSuccess(PageData.parse(value));
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    public static void loadTemplate(final TemplateModel model, final TemplateCallback callback) {
        if (model == null || TextUtils.isEmpty(model.url)) {
            callback.onFail();
            return;
        }
        fetch(new Request.Builder().url(model.url).build(), new TemplateCallback() {
            @Override
            public void onSuccess(JSONObject value) {
                TemplateStore.getInstance().put(model.getTag(), model.getName(), value);
                callback.onSuccess(value);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    private static void fetch(Request request, final TemplateCallback callback) {
        SdkGlobal.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    json = new JSONObject(response.body().string());
                } catch (Exception e) {
                    callback.onFail();
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(json);
            }
        });
    }
}
