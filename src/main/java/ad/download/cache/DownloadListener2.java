package ad.download.cache;

/**
 * 下载监听接口，方法体留空，由调用方实现具体业务
 * <p>
 * The one listener of an ad's APK download: {@link DownloadTask} reports its own download here,
 * and the store's status broadcasts come here through
 * {@code app.sdk.core.ad.download.cache.ReportLimiter} (status 1 start, 5/-3 pause, -8 cancel,
 * 5/-2 progress, -2 failed with its reason, 2 downloaded, 3 install start, 4 installed, and -3 a
 * failed install with its reason, which {@link #onStatusChanged} carries).
 */
public interface DownloadListener2 {
    void onStart(DownloadTask task);

    void onPause(DownloadTask task);

    void onCancel();

    void onStatusChanged(int st);

    /**
     * @param progress 0~100，totalBytes > 0 时有效
     */
    void onProgress(DownloadTask task, int progress);

    void onError(DownloadTask task, int code);

    void onComplete(DownloadTask task, String path);

    void onInstallStart();

    void onInstallSuccess();
}
