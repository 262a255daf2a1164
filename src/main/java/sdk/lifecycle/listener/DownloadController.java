/*
 * Declares a download's control calls (init, loadUrl, start, retry, cancel) and its outcome
 * callbacks, onSuccess with a file path or onError with a message.
 */
package sdk.lifecycle.listener;

import sdk.lifecycle.base.BaseMarkerFive;

/** @noinspection unused*/
public interface DownloadController {
    void init();
    void loadUrl(String url);
    void start();
    void retry();
    void cancel();
    void onSuccess(String filePath);
    void onError(String errorMessage);
    void setListener(BaseMarkerFive listener);
}
