/*
 * Throttles ad-loading requests and turns each server response into either a list of parsed ads or
 * an error for the request's task. enqueue starts a request at once or parks it. startRequest
 * loads on the shared executor, and its finally block calls finishRequest, which frees the slot
 * and promotes the oldest pending request. The two queues are shared state, guarded by the
 * instance lock in enqueue and finishRequest. parseAds and applyExtras copy the server items and a
 * shared detail object into BaseAdInfo values.
 */
package ad.request;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.Logger;
import app.util.SdkContext;
import app.util.ThreadUtils;
import model.error.AdError;

import http.client.Result;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import net.zendezo.info.DownloadInfo;
import net.zendezo.info.JsonResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    /**
     * Requests waiting for a free slot, in arrival order; only read or changed while holding the
     * instance lock.
     */
    public final Deque<DownloadInfo> pendingQueue;
    /**
     * Requests currently running; its size is what the limit of 10 is checked against.
     */
    public final Deque<DownloadInfo> activeQueue;

    public AdRequestQueue() {
        this.pendingQueue = new ArrayDeque<>();
        this.activeQueue = new ArrayDeque<>();
    }

    // At most 10 requests run at once; the rest wait in the pending queue.
    public synchronized void enqueue(DownloadInfo info) {
        if (this.activeQueue.size() >= 10) {
            this.pendingQueue.add(info);
            return;
        }
        this.activeQueue.add(info);
        startRequest(info);
    }

    /**
     * Picks a message form by comparing flag with the strings "0" and "1"; for those two the url
     * sits between a prefix and a suffix, while any other flag, null included, gets a fixed
     * message without the url.
     */
    public final String formatMessage(String url, String flag) {
        if (TextUtils.equals(flag, String.valueOf(0))) {
            return StringDecoder.decode(new byte[0], 98) + url + StringDecoder.decode(new byte[0], 158);
        }
        if (TextUtils.equals(flag, String.valueOf(1))) {
            return SecondaryStringDecoder.decode(new byte[0], 125) + url + StringDecoder.decode(new byte[0], 58);
        }
        return SecondaryStringDecoder.decode(new byte[0], 118);
    }

    /**
     * Called from the worker thread whenever a request ends, whether it succeeded, failed or
     * threw. Removing before polling keeps the active count at or under 10: with 10 active and 3
     * pending, one finish leaves 10 active and 2 pending.
     */
    public final synchronized void finishRequest(DownloadInfo info) {
        this.activeQueue.remove(info);
        if (this.pendingQueue.size() > 0) {
            DownloadInfo pollFirst = this.pendingQueue.poll();
            this.activeQueue.add(pollFirst);
            startRequest(pollFirst);
        }
    }

    /**
     * Returns an empty list, never null, for null input or no items. Each item is deserialized on
     * its own, so an element that throws JSONException is logged and skipped while the others are
     * kept.
     */
    public final List<BaseAdInfo> parseAds(JsonResponse items) {
        List<BaseAdInfo> arrayList = new ArrayList<>();
        if (items != null && items.hasItems()) {
            JSONArray items2 = items.getItems();
            JSONObject detail = items.getDetail();
            for (int i = 0; i < items2.length(); i++) {
                try {
                    JSONObject jsonObject = items2.getJSONObject(i);
                    BaseAdInfo baseAdInfo = GsonHolder.getInstance().fromJson(jsonObject.toString(), BaseAdInfo.class);
                    applyExtras(detail, baseAdInfo);
                    arrayList.add(baseAdInfo);
                } catch (JSONException e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[0], 87), StringDecoder.decode(new byte[0], 96), e);
                }
            }
        }
        return arrayList;
    }

    /**
     * optLong and optInt give 0 when a key is missing or not numeric, so absent values set the
     * refresh interval or circulation maximum to 0 instead of failing.
     */
    public final void applyExtras(JSONObject extras, BaseAdInfo baseAdInfo) {
        if (extras != null && baseAdInfo != null) {
            try {
                long optLong = extras.optLong(StringDecoder.decode(new byte[0], 125));
                int optInt = extras.optInt(StringDecoder.decode(new byte[0], 231));
                baseAdInfo.setRefreshInterval(optLong);
                baseAdInfo.setCirculationMaxTime(optInt);
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[0], 31), SecondaryStringDecoder.decode(new byte[0], 47), e);
            }
        }
    }

    /**
     * Items in the result go to onAdsLoaded. Otherwise an AdError goes to onPrepared, with its
     * code taken from the result's error when data is missing or its flag is 0, or from the flag
     * itself otherwise.
     */
    public final void startRequest(final DownloadInfo downloadInfo) {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        Result<JsonResponse> r = AdRequestFactory.create().load(SdkContext.getContext(), downloadInfo);
                        if (r != null && r.isSuccess() && r.getData().hasItems()) {
                            downloadInfo.task.onAdsLoaded(AdRequestQueue.this.parseAds(r.getData()));
                            return;
                        }
                        String errorMessage;
                        String logMessage;
                        AdError adError = new AdError();
                        if (r == null) {
                            // A null result leaves the AdError with its default code, and that
                            // default is what gets logged.
                            errorMessage = StringDecoder.decode(new byte[0], 175);
                            logMessage = SecondaryStringDecoder.decode(new byte[0], 199) + adError.getCode();
                        } else if (r.getData() == null || r.getData().getFlag() == 0) {
                            adError.setCode(r.getError().value());
                            errorMessage = StringDecoder.decode(new byte[0], 170);
                            logMessage = StringDecoder.decode(new byte[0], 85) + adError.getCode();
                        } else {
                            int code = r.getData().getFlag();
                            String message = r.getData().getMessage();
                            // Server code 300255 is reported as 2002 with a locally built message.
                            if (code == 300255) {
                                adError.setCode(2002);
                                // The request's filePath serves as the flag that selects the
                                // message form.
                                message = AdRequestQueue.this.formatMessage(downloadInfo.url, downloadInfo.filePath);
                            } else {
                                adError.setCode(code);
                            }
                            adError.setMessage(message);
                            errorMessage = StringDecoder.decode(new byte[0], 197);
                            logMessage = SecondaryStringDecoder.decode(new byte[0], 71) + code;
                        }
                        Logger.error(errorMessage, logMessage);
                        downloadInfo.task.onPrepared(adError);
                    } catch (Exception e) {
                        // Any exception during loading or parsing becomes an error with only a
                        // message set, so the task still gets a callback.
                        AdError adError2 = new AdError();
                        adError2.setMessage(StringDecoder.decode(new byte[0], 152));
                        downloadInfo.task.onPrepared(adError2);
                        Logger.errorWithThrowable(SecondaryStringDecoder.decode(new byte[0], 134), SecondaryStringDecoder.decode(new byte[0], 231), e);
                    }
                } finally {
                    // The finally block runs on every path, including the early return after
                    // success, so the slot is always freed and a pending request can start.
                    AdRequestQueue.this.finishRequest(downloadInfo);
                }
            }
        });
    }
}
