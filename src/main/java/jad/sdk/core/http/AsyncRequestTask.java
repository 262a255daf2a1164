/*
 * Runs one request on whatever thread executes it and reports the outcome through an optional
 * callback instead of returning it. The inherited executor sends the request, and run maps each
 * outcome to either onResponse or an onError code. Whenever an executor is set, run disconnects it
 * afterwards.
 */
package jad.sdk.core.http;

import app.location.util.LogUtil;

public class AsyncRequestTask extends RequestTask implements Runnable {
    private static final String TAG = "AsyncReq";
    public Callback callback;

    public AsyncRequestTask(AdNetworkClient request) {
        super(request);
    }

    public void setCallback(Callback listener) {
        this.callback = listener;
    }

    @Override
    public void run() {
        try {
            // Without an executor nothing can be sent, so this is reported as 20002 and no
            // disconnect is attempted.
            if (executor == null) {
                Callback listener = callback;
                if (listener != null) {
                    listener.onError(20002, "request error");
                }
            } else {
                HttpResponse response = executor.execute(request);
                if (response == null) {
                    Callback listener = callback;
                    if (listener != null) {
                        listener.onError(20003, "response is null");
                    }
                } else {
                    Callback listener = callback;
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception lands here as 20004, including one thrown by the listener's own
            // onResponse or onError; getMessage may be null.
            Callback listener = callback;
            if (listener != null) {
                listener.onError(20004, e.getMessage());
            }
        } finally {
            // Disconnect runs only after the callback has returned, so the listener handles the
            // response before disconnect is called; a failure here is only logged.
            if (executor != null) {
                try {
                    executor.disconnect();
                } catch (Exception e) {
                    LogUtil.logDebugTagged(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * run normally calls one of these methods; if the callback itself throws, onError is then
     * called again with 20004.
     */
    public interface Callback {
        void onResponse(HttpResponse response);

        void onError(int errCode, String errMsg);
    }
}
