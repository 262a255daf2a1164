/*
 * Base for downloaders: subclasses implement start and report completion through notifySuccess or
 * notifyFailed, which forward to the listener set by setListener.
 */
package app.cache.disk;

public abstract class DownloadTask {

    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public abstract void start(String url, String filePath, boolean needVerify, boolean cancellable);

    /**
     * Does nothing when no listener has been set.
     */
    public void notifySuccess(String url, boolean isMalware) {
        if (listener != null) {
            listener.onSuccess(url, isMalware);
        }
    }

    public void notifyFailed(String url, int i) {
        if (listener != null) {
            listener.onDownloadFailed(url, i);
        }
    }

}
