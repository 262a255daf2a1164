/*
 * Same method set as DownloadController, differing only in that setListener takes a BaseMarkerTwo
 * instead of a BaseMarkerFive.
 */
package sdk.lifecycle.listener;

import sdk.lifecycle.base.BaseMarkerTwo;

/** @noinspection unused*/
public interface DownloadListener2 {
    void init();
    void loadUrl(String url);
    void start();
    void retry();
    void cancel();
    void onSuccess(String filePath);
    void onError(String errorMessage);
    void setListener(BaseMarkerTwo listener);
}
