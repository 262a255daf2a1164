/*
 * Loads ads from one ad network over HTTP through two entry points. loadAd turns a successful
 * response into one of several ad view objects and hands it to a NativeAdListener, while
 * loadAdWithCallback hands response handling to ExpressLoadCallback. Both paths read the shared
 * network configuration, build the ad URL and request body through DeviceIdCache, send an upload
 * request using the configured timeout, and report a load event before executing. Each failure
 * branch, from an empty URL to a bad status or a thrown exception, notifies the listener or
 * callback and ErrorReporter with a numeric code. One shared instance is reached through
 * getInstance.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ads.sdk.core.nativead.api.AdInfo;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;
import jad.sdk.core.config.SdkConfig;
import jad.sdk.core.config.SdkConfig.AdNetwork;
import ads.jad.cache.AdData;
import jad.sdk.core.model.JadResponse;
import jad.sdk.core.model.AnConfigurations;
import ad.nativeslot.NativeSlot;
import ad.nativeslot.result.ResultFactory;
import jad.sdk.core.http.AdNetworkClient;
import jad.sdk.core.http.DeviceIdCache;
import jad.sdk.core.http.HttpHeaders;
import jad.sdk.core.http.HttpResponse;
import jad.sdk.core.http.RequestBody2;
import jad.sdk.core.http.RequestFactory;
import ads.sdk.lib.core.service.ServiceLocator;
import app.analytics.data.ErrorReporter;
import app.location.util.AppContext;
import app.location.util.HeaderFactory;
import app.location.util.JsonUtil;
import app.location.util.LogUtil;
import app.location.util.MainThread;
import ad.view.loader.BannerAdView;
import ad.view.loader.FeedAd;
import ad.view.loader.InterstitialAdView;
import ad.view.loader.SplashAd2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader implements ExpressAdLoader {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only when
     * INSTANCE is first read, which getInstance does.
     */
    public static class SingletonHolder {
        public static NativeAdLoader INSTANCE = new NativeAdLoader();
    }

    public static NativeAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds and starts one ad request for adSlot and reports the outcome through listener; on
     * success the AdInfo subclass depends on adType. Any exception thrown while preparing or
     * starting the request lands in the outer catch, which fails with getUnknownErrorCode and
     * reports the message.
     */
    @Override
    public void loadAd(final Context context, final NativeSlot adSlot, final NativeAdListener listener,
                       final String appKey, final SdkConfig.AdType adType) {
        try {
            // A null context falls back to the app-wide context. A null adSlot throws on the next
            // lines and is handled by the outer catch.
            Context appContext = context != null ? context.getApplicationContext() : AppContext.getContext();
            AnConfigurations config = getHttpConfig();
            final String adUrl = DeviceIdCache.buildAdUrl(config, adSlot.getPlacementId());
            // An empty or null URL stops here before any network work; the report carries a small
            // JSON of placement id and ad type ordinal instead of a slot index.
            if (TextUtils.isEmpty(adUrl)) {
                listener.nativeAdDidFail(null, ResultFactory.create(getUrlErrorCode(), "url is null"));
                ErrorReporter.reportError(appKey, ErrorReporter.STAGE_URL, getUrlErrorCode(), buildRequestJson(adSlot.getPlacementId(), adType));
                return;
            }
            final byte[] rpByte = DeviceIdCache.buildNativeRequestBody(appContext, adSlot, appKey);
            // Start time for the network round trip, read by both listener callbacks to compute
            // elapsed milliseconds.
            final long fetchUrlTime = System.currentTimeMillis();
            RequestBody2 requestBody = new RequestBody2(rpByte);
            HttpHeaders headers = HeaderFactory.createDefaultHeaders();
            AdNetworkClient.UploadRequest request = RequestFactory.createRequest();
            request.setUrl(adUrl);
            request.setBody(requestBody);
            request.setHeaders(headers);
            // The single configured timeout is used for both connect and read, narrowed to int.
            request.setConnectTimeout((int) config.getTimeout());
            request.setReadTimeout((int) config.getTimeout());

            // The listener is attached before execute is called below, so every response or
            // transport error has a handler.
            request.setListener(new AdNetworkClient.AdNetworkResponseListener() {
                @Override
                public void onResponse(HttpResponse response) {
                    // Elapsed time from request preparation to response: started at 10000 and
                    // answered at 10350 gives 350, sent as the message text of the load-time
                    // reports.
                    long fetchUrlTimeSuc = System.currentTimeMillis() - fetchUrlTime;
                    try {
                        if (response.getStatusCode() == 200) {
                            // A 200 with no body or an empty body is a failure with its own code,
                            // reported once as an error and without a load-time report.
                            if(response.getBody() == null) {
                                listener.nativeAdDidFail(null, ResultFactory.create(20062, "gw response body is null"));
                                ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR, 20062, "gw response body is null", adSlot.getSlotIndex());
                                return;
                            }
                            String responseText = response.getBody().readString();
                            if (TextUtils.isEmpty(responseText)) {
                                listener.nativeAdDidFail(null, ResultFactory.create(20063, "gw response data is null"));
                                ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR, 20063, "gw response data is null", adSlot.getSlotIndex());
                                return;
                            }

                            JadResponse res = JadResponse.parse(responseText);

                            // Load time is reported for every parsed response with the response's
                            // own status code, before success or failure is decided.
                            ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_TIME,
                                    res.getStatusCode(), "" + fetchUrlTimeSuc, adSlot.getSlotIndex());
                            // Status 0 in the parsed response is the only success case.
                            if (res.getStatusCode() == 0) {
                                // The ad implementation is chosen by the ad type's value
                                AdInfo adInfo = null;
                                // Values 1, 2, 4 and 5 select the interstitial, splash, banner and
                                // feed classes, each built from the parsed response, slot and app
                                // key.
                                switch (adType.getValue()) {
                                    case 1:
                                        adInfo = new InterstitialAdView(res, adSlot, appKey);
                                        break;
                                    case 2:
                                        adInfo = new SplashAd2(res, adSlot, appKey);
                                        break;
                                    case 4:
                                        adInfo = new BannerAdView(res, adSlot, appKey);
                                        break;
                                    case 5:
                                        adInfo = new FeedAd(res, adSlot, appKey);
                                        break;
                                    default:
                                        break;
                                }
                                // Copied to a final local so the anonymous Runnable can capture
                                // it.
                                final AdInfo finalAdInfo = adInfo;
                                // Only the success callback is posted to the main thread; the
                                // failure callbacks in this listener run on whatever thread
                                // delivers the response.
                                MainThread.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.nativeAdDidLoad(finalAdInfo);
                                    }
                                });
                                // Total load duration is measured from the slot's own load time:
                                // loadTime 1000 and success at 1800 gives 800, reported with
                                // adCount 2.
                                adSlot.setLoadSucTime(System.currentTimeMillis());
                                long loadSucTime = adSlot.getLoadSucTime() - adSlot.getLoadTime();
                                reportAdRequest(appKey, adSlot.getPlacementId(), adType,
                                        adSlot.getSlotIndex(), 2, loadSucTime);
                            } else {
                                // A non-zero response status is passed through unchanged as the
                                // failure code, together with the server's message.
                                listener.nativeAdDidFail(null, ResultFactory.create(res.getStatusCode(), res.getMessage()));
                                if (rpByte != null) {
                                    // The request bytes are decoded with the platform default
                                    // charset to log a curl command that repeats the request.
                                    String reqText = new String(rpByte);
                                    LogUtil.logError("curl -v -H 'content-type:application/x-www-form-urlencoded' '" +
                                            adUrl + "' -X POST -d '" + reqText + "'");
                                }
                                ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                                        res.getStatusCode(), res.getMessage(), adSlot.getSlotIndex());
                            }
                        } else {
                            // The HTTP status itself becomes the failure code: 503 gives code 503
                            // and message "error code: 503".
                            listener.nativeAdDidFail(null, ResultFactory.create(response.getStatusCode(), "error code: " + response.getStatusCode()));
                            if(rpByte != null) {
                                String reqText = new String(rpByte);
                                LogUtil.logError("curl -v -H 'content-type:application/x-www-form-urlencoded' '"
                                        + adUrl + "' -X POST -d '" + reqText + "'");
                            }
                            String errorMsg;
                            // Reading the error body can itself throw; the exception message is
                            // then used as the report text, so reporting still happens.
                            try {
                                errorMsg = response.getBody() != null ? response.getBody().readString() : "";
                            } catch (Exception readError) {
                                errorMsg = readError.getMessage();
                            }

                            ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                                    response.getStatusCode(), errorMsg, adSlot.getSlotIndex());
                            ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_TIME,
                                    response.getStatusCode(), "" + fetchUrlTimeSuc, adSlot.getSlotIndex());
                        }
                    } catch (JSONException e) {
                        // These checked exceptions get codes distinct from the generic catch
                        // below; each branch fails the listener, then reports the error, then the
                        // load time.
                        listener.nativeAdDidFail(null, ResultFactory.create(20065, e.getMessage()));
                        ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                                20065, e.getMessage(), adSlot.getSlotIndex());

                        ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_TIME,
                                20065, "" + fetchUrlTimeSuc, adSlot.getSlotIndex());

                    } catch (IOException e) {
                        listener.nativeAdDidFail(null, ResultFactory.create(20064, e.getMessage()));
                        ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                                20064, e.getMessage(), adSlot.getSlotIndex());

                        ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_TIME,
                                20064, "" + fetchUrlTimeSuc, adSlot.getSlotIndex());

                    } catch (Exception e) {
                        // Any other exception raised while handling the response, including one
                        // thrown while building the AdInfo, ends here.
                        listener.nativeAdDidFail(null, ResultFactory.create(20056, e.getMessage()));
                        ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                                20056, e.getMessage(), adSlot.getSlotIndex());

                        ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_TIME,
                                20056, "" + fetchUrlTimeSuc, adSlot.getSlotIndex());
                    }
                }

                // Transport-level failure: the client's own code and message are forwarded, and
                // here the load time is reported before the error, the reverse of the other
                // branches.
                @Override
                public void onError(int errorCode, String error) {
                    listener.nativeAdDidFail(null, ResultFactory.create(errorCode, error));
                    long fetchUrlTimeFail = System.currentTimeMillis() - fetchUrlTime;
                    ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_TIME,
                            errorCode, "" + fetchUrlTimeFail, adSlot.getSlotIndex());
                    ErrorReporter.reportLoadError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                            errorCode, error, adSlot.getSlotIndex());

                }
            });
            // Time since the slot started loading: loadTime 1000 and now 1250 gives 250. The ad
            // type reported here comes from the slot through toAdType, not from the adType
            // parameter.
            long fetchUrlTimeStart = System.currentTimeMillis() - adSlot.getLoadTime();
            reportExpressLoad(appKey, adSlot.getPlacementId(), SdkConfig.toAdType(adSlot.getAdType()), adSlot.getSlotIndex(),
                    (int) adSlot.getHeight(), (int) adSlot.getWidth(), 2, fetchUrlTimeStart);
            // The load event is reported before the request starts, so it comes before any
            // response report.
            request.execute();
        } catch (Exception e) {
            listener.nativeAdDidFail(null, ResultFactory.create(getUnknownErrorCode(), e.getMessage()));
            ErrorReporter.reportError(appKey, ErrorReporter.STAGE_LOAD_ERROR, getUnknownErrorCode(), e.getMessage());
        }
    }

    /**
     * Shared network configuration from the service locator, passed to URL building and read for
     * the timeout.
     */
    public final AnConfigurations getHttpConfig() {
        return ServiceLocator.getAnConfigurations();
    }

    /**
     * Builds a diagnostic JSON such as {"pid":"p1","adt":3}; adt is the enum ordinal, not the
     * getValue result that selects the ad class.
     */
    public String buildRequestJson(String placementId, SdkConfig.AdType adType){
        JSONObject object = new JSONObject();
        JsonUtil.putSafely(object, "pid", placementId);
        JsonUtil.putSafely(object, "adt", adType.ordinal());
        return object.toString();
    }

    /**
     * Records a successful request under this network, with a fixed trailing 0 argument.
     */
    public void reportAdRequest(String appKey, String placementId, SdkConfig.AdType adType,
                                int slotIndex, int adCount,
                                long time){
        ErrorReporter.reportAdRequest(appKey, placementId, AdNetwork.AN, adType,
                slotIndex, adCount, time, 0);
    }

    /**
     * Same URL building, timeout and error handling as loadAd, but the body comes from
     * buildExpressRequestBody and response handling goes to ExpressLoadCallback. Here context must
     * be non-null; a null context or slot throws and is reported with getUnknownErrorCode.
     */
    @Override
    public void loadAdWithCallback(Context context, AdData adSlot,
                                   ExpressAdLoadListener callback, SdkConfig.AdType adType) {
        // appKey is resolved before the try, so the catch can report it even when adSlot is null.
        String appKey = adSlot != null ? adSlot.getAppKey() : "";
        try {
            AnConfigurations config = getHttpConfig();
            String url = DeviceIdCache.buildAdUrl(config, adSlot.getPlacementId());
            if (TextUtils.isEmpty(url)) {
                callback.onLoadError(getUrlErrorCode(), "url is null");
                ErrorReporter.reportError(appKey, ErrorReporter.STAGE_URL,
                        getUrlErrorCode(), buildRequestJson(adSlot.getPlacementId(), adType));
                return;
            }

            final byte[] rpByte = DeviceIdCache.buildExpressRequestBody(
                    context.getApplicationContext(), adSlot, appKey);
            RequestBody2 body = new RequestBody2(rpByte);
            HttpHeaders headers = HeaderFactory.createDefaultHeaders();
            // Start time is taken after the body is built, so body construction comes before this
            // timestamp.
            long fetchUrlTime = System.currentTimeMillis();
            AdNetworkClient.UploadRequest request = RequestFactory.createRequest();
            request.setUrl(url);
            request.setBody(body);
            request.setHeaders(headers);
            request.setConnectTimeout((int) config.getTimeout());
            request.setReadTimeout((int) config.getTimeout());
            // ExpressLoadCallback receives this loader, the start time, the callback, the app key,
            // the slot and the ad type.
            request.setListener(new ExpressLoadCallback(this, fetchUrlTime, callback,
                    appKey, adSlot, adType));
            long fetchUrlTimeStart = System.currentTimeMillis() - adSlot.getLoadTime();
            // Reported with adCount 1 and the slot's ad type used directly, unlike loadAd.
            reportExpressLoad(appKey, adSlot.getPlacementId(), adSlot.getAdType(),
                    adSlot.getSlotIndex(), (int) adSlot.getHeight(), (int) adSlot.getWidth(),
                    1, fetchUrlTimeStart);
            request.execute();
        } catch (Exception e) {
            callback.onLoadError(getUnknownErrorCode(), e.getMessage());
            ErrorReporter.reportError(appKey, ErrorReporter.STAGE_LOAD_ERROR,
                    getUnknownErrorCode(), e.getMessage());
        }
    }

    /**
     * Computes a size key from type, placement, width and then height (the reverse of this
     * method's height, width order) and forwards everything to ErrorReporter under this network.
     */
    public void reportExpressLoad(String appKey, String placementId, SdkConfig.AdType adType,
                                  int slotIndex, int height, int width, int adCount, long timeMs){
        String bid = AdSizeFactory.create(adType, placementId, width, height);
        ErrorReporter.reportExpressLoad(appKey, placementId, AdNetwork.AN, adType,
                slotIndex, height, width,  bid, adCount, timeMs);
    }

    /**
     * Reports an express failure at the URL stage with a fixed -700 and the given code, plus the
     * same size key that reportExpressLoad computes.
     */
    public void reportLoadFailure(String appKey, int code, String placementId, SdkConfig.AdType adType,
                                  int height, int width){
        ErrorReporter.reportExpressFailure(appKey, ErrorReporter.STAGE_URL,
                -700, code, placementId, AdNetwork.AN, adType,
                height, width, AdSizeFactory.create(adType, placementId, width, height));
    }

    /**
     * Fixed code for an empty ad URL, used by both load paths.
     */
    public final int getUrlErrorCode(){
        return 20007;
    }

    /**
     * Fixed code for exceptions thrown while preparing or starting a request in either load path.
     */
    public final int getUnknownErrorCode(){
        return 20067;
    }
}
