/*
 * Turns the network result of an express ad request into a listener outcome, and sends timing and
 * error reports through ErrorReporter. onError and each failing branch of onResponse call
 * listener.onLoadError directly on the calling thread, with either a status code or a fixed code.
 * A parsed response whose gateway status is 0 is first recorded through outer.reportAdRequest. It
 * is then wrapped in an ExpressLoadRetryTask that is posted to the main thread, which calls
 * onLoadSuccess. placementId, adData and adType are fixed at construction and tag every report.
 */
package ad.loader;

import android.text.TextUtils;
import android.util.Log;

import app.analytics.data.ErrorReporter;
import app.location.util.MainThread;
import jad.sdk.core.http.AdNetworkClient;
import jad.sdk.core.http.HttpResponse;
import jad.sdk.core.model.JadResponse;
import ads.jad.cache.AdData;
import jad.sdk.core.config.SdkConfig.AdType;

import java.io.IOException;

import org.json.JSONException;

public class ExpressLoadCallback implements AdNetworkClient.AdNetworkResponseListener {
    /**
     * onLoadSuccess需要切换到主线程
     */
    public final ExpressAdLoader.ExpressAdLoadListener listener;//express listener
    public final String placementId;
    public final AdData adData;
    public final AdType adType;
    /**
     * Wall-clock milliseconds taken when the request started; each report subtracts it from the
     * current time and sends the result as the TIME_EVENT value.
     */
    public final long startTime;
    public final NativeAdLoader outer;//从此连接可访问NativeAdLoader对象

    public ExpressLoadCallback(NativeAdLoader outer, long startTime, ExpressAdLoader.ExpressAdLoadListener listener,
                               String placementId, AdData adData, AdType adType) {
        this.outer =outer;
        this.startTime = startTime;
        this.listener = listener;
        this.placementId = placementId;
        this.adData = adData;
        this.adType = adType;
    }

    @Override
    public void onError(int errCode, final String message) {
        listener.onLoadError(errCode, message);
        String infoStr = "loadExpressAd error code:" + errCode + ",error:" + message;
        long time = System.currentTimeMillis() - this.startTime;
        ErrorReporter.report(this.placementId, ErrorReporter.TIME_EVENT, errCode, "" + time, this.adData.getSlotIndex());
        ErrorReporter.report(this.placementId, ErrorReporter.ERROR_EVENT, errCode, message, this.adData.getSlotIndex());
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {

        // Elapsed time is taken once, before the body is read or parsed, so it measures the time
        // until the response arrived; for example, a start of 1000 and an arrival at 1300 give
        // "300".
        long time = System.currentTimeMillis() - this.startTime;
        try {
            // Any HTTP status other than 200 is a failure and doubles as the error code; the body,
            // if present, is read only so it can be included in the report.
            if (httpResponse.getStatusCode() != 200) {
                ExpressLoadCallback.this.listener.onLoadError(httpResponse.getStatusCode(), "error code: " + httpResponse.getStatusCode());
                final String msg = (httpResponse.getBody() != null) ? httpResponse.getBody().readString() : "";
                String infoStr = "loadExpressAd error code::" + httpResponse.getStatusCode() + ",msg=" + msg;
                ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, httpResponse.getStatusCode(), msg, ExpressLoadCallback.this.adData.getSlotIndex());
                ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.TIME_EVENT, httpResponse.getStatusCode(), "" + time, ExpressLoadCallback.this.adData.getSlotIndex());
                return;
            }
            // Null and empty bodies get the fixed codes 20062 and 20063 and, unlike the other
            // failures, send no TIME_EVENT.
            if (httpResponse.getBody() == null) {
                ExpressLoadCallback.this.listener.onLoadError(20062, "gw response body is null");
                ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, 20062, "gw response body is null", ExpressLoadCallback.this.adData.getSlotIndex());
                return;
            }
            String bodyString = httpResponse.getBody().readString();
            if (TextUtils.isEmpty(bodyString)) {
                ExpressLoadCallback.this.listener.onLoadError(20063, "gw response data is null");
                ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, 20063, "gw response data is null", ExpressLoadCallback.this.adData.getSlotIndex());
                return;
            }
            // Parsing may throw JSONException, which is handled below. The TIME_EVENT is sent with
            // the gateway status for every response that parses, whether or not it succeeds.
            final JadResponse gatewayResponse = JadResponse.parse(bodyString);
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.TIME_EVENT, gatewayResponse.getStatusCode(), "" + time, ExpressLoadCallback.this.adData.getSlotIndex());
            // A gateway status of 0 means success; any other value goes to the listener as the
            // error code, together with the gateway message.
            if (gatewayResponse.getStatusCode() != 0) {
                ExpressLoadCallback.this.listener.onLoadError(gatewayResponse.getStatusCode(), gatewayResponse.getMessage());
                ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, gatewayResponse.getStatusCode(), gatewayResponse.getMessage(), ExpressLoadCallback.this.adData.getSlotIndex());
                return;
            }
            // Load duration runs from adData's stored load time to now; for example, a load time
            // of 5000 and success at 5450 report 450.
            adData.setLoadSucTime(System.currentTimeMillis());
            long loadTime = adData.getLoadSucTime() - adData.getLoadTime();
            outer.reportAdRequest(ExpressLoadCallback.this.placementId, ExpressLoadCallback.this.adData.getPlacementId(),
                    ExpressLoadCallback.this.adType, adData.getSlotIndex(), 1, loadTime);

            // The listener is not called here; ExpressLoadRetryTask runs on the main thread and
            // delivers onLoadSuccess with this callback's adData.
            MainThread.runOnMainThread(new ExpressLoadRetryTask(this,gatewayResponse));
        } catch (JSONException je) {
            ExpressLoadCallback.this.listener.onLoadError(20065, je.getMessage());
            String infoStr = "loadExpressAd error:" + Log.getStackTraceString(je);
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.TIME_EVENT, -900, "" + time, ExpressLoadCallback.this.adData.getSlotIndex());
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, 20065, je.getMessage(), ExpressLoadCallback.this.adData.getSlotIndex());
        } catch (IOException ie) {
            ExpressLoadCallback.this.listener.onLoadError(20064, ie.getMessage());
            String infoStr = "loadExpressAd error:" + Log.getStackTraceString(ie);
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.TIME_EVENT, -900, "" + time, ExpressLoadCallback.this.adData.getSlotIndex());
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, 20064, ie.getMessage(), ExpressLoadCallback.this.adData.getSlotIndex());
        } catch (Exception e) {
            ExpressLoadCallback.this.listener.onLoadError(20056, e.getMessage());
            String infoStr = "loadExpressAd error:" + Log.getStackTraceString(e);
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.TIME_EVENT, 20056, "" + time, ExpressLoadCallback.this.adData.getSlotIndex());
            ErrorReporter.report(ExpressLoadCallback.this.placementId, ErrorReporter.ERROR_EVENT, 20056, e.getMessage(), ExpressLoadCallback.this.adData.getSlotIndex());
        }
    }

}
