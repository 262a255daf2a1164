/*
 * Keeps one lazily created shared cache that maps each ad object to a single DownloadTask, so
 * repeated requests for the same ad reuse its task. obtainDownloader looks the ad up in a HashMap
 * and creates and stores a task on a miss. While the task's downloadId is zero, it starts the
 * download from the ad's action URL and package name. A caller's listener is wrapped in
 * ForwardingListener, which logs each callback and forwards start, pause, progress, error and
 * completion to the wrapped listener.
 */
package ad.download.cache;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class DownloaderCache<T extends BaseAdInfo> {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public volatile static DownloaderCache INSTANCE;
    /**
     * Keyed by the ad object, so lookups rely on the ad type's equals and hashCode; it is a plain
     * HashMap with no synchronization of its own.
     */
    public Map<T, DownloadTask> handlers = new HashMap<>();

    public static DownloaderCache getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloaderCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloaderCache();
                }
            }
        }
        return INSTANCE;
    }

    // Reuses one task per ad; the listener is only attached when the task is first created.
    public DownloadTask obtainDownloader(Context context, T adInfo, DownloadListener2 listener) {
        ForwardingListener forwardingListener = null;
        if (listener != null) {
            // A new wrapper is built on every call, but it is dropped when a task for this ad
            // already exists.
            forwardingListener = new ForwardingListener(listener);
        }
        DownloadTask downloadTask = handlers.get(adInfo);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(context);
            if (forwardingListener != null) {
                downloadTask.setListener(forwardingListener);
            }
            handlers.put(adInfo, downloadTask);
        }
        // A zero downloadId is treated as not yet started; a task with a nonzero id is returned
        // without another download call.
        if (downloadTask.downloadId == 0) {
            downloadTask.download(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return downloadTask;
    }

    // Logs each callback and passes the task-related ones on to the wrapped listener.
    public static class ForwardingListener implements DownloadListener2 {

        public DownloadListener2 delegate;

        public ForwardingListener(DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStart(DownloadTask task) {
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 63), StringDecoder.decrypt(new byte[]{}, 234));
            delegate.onStart(task);
        }

        @Override
        public void onPause(DownloadTask task) {
            Logger.debug(StringDecoder2.decrypt(new byte[]{}, 247), StringDecoder2.decrypt(new byte[]{}, 22));
            delegate.onPause(task);
        }

        /**
         * Cancel, status-change and install callbacks are only logged and never reach the
         * delegate.
         */
        @Override
        public void onCancel() {
            Logger.debug(StringDecoder2.decrypt(new byte[]{}, 126), StringDecoder2.decrypt(new byte[]{}, 102));
        }

        @Override
        public void onStatusChanged(int errorCode) {
            // Logged at error level, with the code appended to the message.
            Logger.error(StringDecoder.decrypt(new byte[]{}, 220), StringDecoder.decrypt(new byte[]{}, 72) + errorCode);
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Logger.debugAll(StringDecoder2.decrypt(new byte[]{}, 240));
            delegate.onProgress(task, progress);
        }

        @Override
        public void onError(DownloadTask task, int pause) {
            Logger.debugAll(StringDecoder2.decrypt(new byte[]{}, 37));
            delegate.onError(task, pause);
        }

        @Override
        public void onComplete(DownloadTask task, String msg) {
            Logger.debugAll(StringDecoder.decrypt(new byte[]{}, 183));
            delegate.onComplete(task, msg);
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder2.decrypt(new byte[]{}, 208), StringDecoder2.decrypt(new byte[]{}, 35));
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 36), StringDecoder.decrypt(new byte[]{}, 133));
        }
    }
}
