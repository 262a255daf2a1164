/*
 * Receives the outcome of a download started for a URL.
 */
package app.cache.disk;

public interface DownloadListener2 {

    void onSuccess(String url, boolean isMalware);

    void onDownloadFailed(String url, int i);

}
