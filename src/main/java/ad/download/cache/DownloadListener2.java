package ad.download.cache;

/**
 * 下载监听接口，方法体留空，由调用方实现具体业务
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
