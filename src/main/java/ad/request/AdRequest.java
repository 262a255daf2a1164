/*
 * Builds a POST ad request for one slot, sends it, and reports the outcome to EventTracker. The
 * request body carries device, system and app info, the slot's url and status, fixed extras, and a
 * report built from the slot's file path. Callers go through load, which stores the context, slot
 * and start time in fields. The overridden createRequest, parseResponse and onResponse then read
 * those fields, so they must be set before the request runs. A failure while building or parsing
 * is logged rather than thrown.
 */
package ad.request;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.Logger;
import app.util.SdkContext;
import app.device.info.DeviceInfo;
import net.zendezo.info.DownloadInfo;
import net.zendezo.info.JsonResponse;
import http.client.BaseRequest;
import http.client.HttpResponse;
import http.client.Result;
import analytics.tracking.EventTracker;
import ad.sdk.client.core.internal.util.report.ReportUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends BaseRequest<JsonResponse> {
    public Context context;
    public DownloadInfo slotInfo;
    /**
     * Wall-clock milliseconds at which load began. It is passed as the start time to the event
     * reports from load and parseResponse.
     */
    public long startTime;

    public AdRequest(String url) {
        super(url);
    }

    public Result<JsonResponse> createRequest2() {
        // Hands the stored context and two fixed arguments to the inherited execute, so load must
        // have set context first.
        return execute(context, StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 40));
    }

    public final JSONObject buildSlotJson() throws JSONException {
        // Starts from the device JSON that DeviceInfo returns and adds one fixed key/value pair to
        // it.
        JSONObject jSONObject = DeviceInfo.getDeviceInfo(context);
        jSONObject.put(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 205));
        return jSONObject;
    }

    public final JSONArray buildSlotArray() {
        // The array is created outside the try block so that a failure still returns it, possibly
        // empty. For example, a null slotInfo is caught and yields [].
        JSONArray jSONArray = new JSONArray();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, 142), this.slotInfo.url);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 161), this.slotInfo.status);
            jSONArray.put(jSONObject);
            return jSONArray;
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 210), e);
            return jSONArray;
        }
    }

    public final JSONObject buildExtrasJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // The single fixed entry is optional: if put fails, the object is returned empty.
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 19));
        } catch (Exception unused) {
        }
        return jSONObject;
    }

    @Override
    public HttpRequest createRequest() {
        // The request object is returned even if building the body fails. It then carries only the
        // params and headers added before the exception.
        HttpRequest request = HttpRequest.create(name);
        request.setMethod(HttpRequest.Method.POST);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 54), buildSlotJson());
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 221), DeviceInfo.getSystemInfo(context));
            jSONObject.put(StringDecoder.decode(new byte[]{}, 42), DeviceInfo.getAppInfo(context));
            jSONObject.put(StringDecoder.decode(new byte[]{}, 84), buildSlotArray());
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 95), buildExtrasJson());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 77), ReportUtils.buildReport(context, this.slotInfo.filePath));
            // The whole JSON body goes out as one string parameter, next to the slot url and the
            // version 2.1, which is sent as the text "2.1".
            request.addParam(StringDecoder2.decode(new byte[]{}, 234), jSONObject.toString());
            request.addParam(StringDecoder2.decode(new byte[]{}, 174), this.slotInfo.url);
            request.addParam(StringDecoder.decode(new byte[]{}, 110), String.valueOf(2.1));
            request.addHeader(StringDecoder2.decode(new byte[]{-114, -31, -113, -5, -98, -16, -124, -87, -3, -124, -12, -111}, 205),
                    StringDecoder.decode(new byte[]{}, 141));
            if (!SdkContext.isDebugMode()) {
                // Outside debug mode the method returns here and nothing is logged.
                return request;
            }
            // In debug mode the request body and the request itself are logged
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 19), jSONObject.toString());
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 105), request.toString());
            return request;
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 95), e);
            return request;
        }
    }

    @Override
    public JsonResponse parseResponse(String str) {
        try {
            JsonResponse parse = JsonResponse.parse(str);
            // Tracking is only changed for a successful response that has a detail object.
            // optBoolean defaults to true, so a detail without the key turns tracking on.
            if (parse.isSuccess() && parse.getDetail() != null) {
                // The response detail switches event tracking on or off
                EventTracker.setEnabled(parse.getDetail().optBoolean(StringDecoder2.decode(new byte[]{}, 210), true));
            }
            return parse;
        } catch (Exception e) {
            // A parse failure is logged and reported with the exception message and startTime. The
            // method then returns null instead of a response.
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 136), e);
            EventTracker.reportEvent(this.slotInfo.url, StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 197), this.startTime, e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(HttpResponse httpResponse, long j) {
        super.onResponse(httpResponse, j);
        // A null response is skipped. For a non-OK one, the status code is appended to a fixed
        // prefix, so 404 gives prefix + "404", and j is used as the time.
        if (httpResponse != null && !httpResponse.isOk()) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 35));
            EventTracker.reportEvent(this.slotInfo.url, StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 143), j, StringDecoder.decode(new byte[]{}, 94) + httpResponse.getStatusCode());
        }
    }

    @Override
    public String getPath() {
        return StringDecoder2.decode(new byte[]{}, 11);
    }

    public Result<JsonResponse> load(Context context2, DownloadInfo downloadInfo) {
        this.context = context2;
        this.slotInfo = downloadInfo;
        this.startTime = System.currentTimeMillis();
        // A null result reports no event and is returned as is.
        Result<JsonResponse> result = createRequest2();
        if (result != null) {
            // Exactly one of three events is reported: success, a failure with no data or flag 0
            // (reporting the error's enum name), or any other flag as text, e.g. 3 gives "3".
            if (result.isSuccess()) {
                EventTracker.reportEvent(this.slotInfo.url, StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 86), this.startTime, "");
            } else if (result.getData() == null || result.getData().getFlag() == 0) {
                EventTracker.reportEvent(this.slotInfo.url, StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 12), this.startTime, result.getError().name());
            } else {
                EventTracker.reportEvent(this.slotInfo.url, StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 183), this.startTime, "" + result.getData().getFlag());
            }
        }
        return result;
    }
}
