/*
 * Runs one APK download through the system DownloadManager and turns its status changes into
 * DownloadListener2 callbacks. download first checks for an already saved file; otherwise it
 * enqueues a request and registers a DownloadObserver. Each change the content resolver reports
 * makes the observer query the request's row and map its status to start, progress, pause, error
 * or completion. The task and its inner observer share downloadId, startedNotified, destPath and
 * lastStatus. install and deleteDownloadedFile use destPath, which only the observer's successful
 * case assigns, so they belong after that onComplete.
 */
package ad.download.cache;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AppDirs;
import app.util.ApkInfoUtils;
import app.util.Logger;
import app.util.Md5Util;
import device.info.FileUtil;

/**
 * 单个下载任务
 */
public class DownloadTask implements DownloadMarker {
    public Context context;
    public DownloadManager downloadManager;
    /**
     * Id returned by enqueue; it is reset to 0 when the download fails or succeeds.
     */
    public long downloadId;
    public String destPath;
    public DownloadListener2 listener;
    /**
     * Set on the first running status so onStart fires once per download; cleared on failure and
     * success so a later download can report its start again.
     */
    public boolean startedNotified;
    public int lastStatus = DownloadManager.STATUS_PENDING;
    /**
     * Main-looper handler given to the observer, so onChange and every listener callback made from
     * it run on the main thread.
     */
    public Handler mainHandler;

    /**
     * Keeps the application context, so the task holds no Activity; the system service fetched
     * here is cast to DownloadManager.
     */
    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(
                StringDecoder2.decode(new byte[]{}, 136)
        );
        startedNotified = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each notify method does nothing while no listener is set.
     */
    public final void notifyProgress(int p) {
        if (listener != null) listener.onProgress(this, p);
    }

    public final void notifyComplete(String p) {
        if (listener != null) listener.onComplete(this, p);
    }

    public final void notifyPaused() {
        if (listener != null) listener.onPause(this);
    }

    public final void notifyStart() {
        if (listener != null) listener.onStart(this);
    }

    public void setListener(DownloadListener2 l) {
        this.listener = l;
    }

    /**
     * Logs and reports the fixed error code -100, the same code download uses when it cannot
     * start.
     */
    public final void notifyError() {
        Logger.error(
                AdLogger.decode(new byte[]{}, 250),
                StringDecoder2.decode(new byte[]{}, 160)
        );
        if (listener != null) listener.onError(this, -100);
    }

    /**
     * Fails with -100 when there is no external directory or the url is empty; otherwise it either
     * reports an existing file or enqueues a new request and watches it.
     */
    public void download(String url, String title) {
        // Check external storage availability first
        String base = AppDirs.getExternalDir(context);
        if (base == null || TextUtils.isEmpty(url)) {
            if (listener != null) listener.onError(this, -100);
            return;
        }

        // 1. Check if file already exists
        if (checkExisting(url)) return;

        // 2. Enqueue Request
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        // An empty or null title falls back to the current time in milliseconds as a decimal
        // string.
        if (TextUtils.isEmpty(title)) title = String.valueOf(System.currentTimeMillis());
        req.setTitle(title);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // The file name comes from the url's MD5, so the same url always maps to the same name.
        String apkName = Md5Util.md5(url) + StringDecoder2.decode(new byte[]{}, 39);

        req.setDestinationInExternalFilesDir(context, StringDecoder2.decode(new byte[]{}, 21), apkName);

        downloadId = downloadManager.enqueue(req);

        // 3. Register Observer
        DownloadObserver observer = new DownloadObserver(downloadId, Md5Util.md5(url) + StringDecoder2.decode(new byte[]{}, 125));
        // Descendant URIs are watched too; the observer is unregistered only when the download
        // fails or succeeds, so a paused or pending download keeps it registered.
        this.context.getContentResolver().registerContentObserver(
                Uri.parse(AdLogger.decode(new byte[]{}, 112)),
                true,
                observer
        );
    }

    /**
     * Returns true after calling onComplete with the path when a file for this url's MD5 already
     * exists in the external directory; download then skips the enqueue.
     */
    public final boolean checkExisting(String url) {
        String md5 = Md5Util.md5(url);
        String fileName = md5 + StringDecoder2.decode(new byte[]{}, 226);
        String saveDir = AppDirs.getExternalDir(context);

        if (saveDir != null) {
            String p = saveDir + AdLogger.decode(new byte[]{}, 66) + fileName;
            if (ApkInfoUtils.ApkFileChecker.exists(p)) {
                notifyComplete(p);
                return true;
            }
        }
        return false;
    }

    /** Hands the downloaded APK to the system installer. */
    public void install() {
        FileUtil.installApk(context, destPath);
    }

    /**
     * Deletes only when a file exists at destPath.
     */
    public void deleteDownloadedFile() {
        if (ApkInfoUtils.ApkFileChecker.exists(destPath)) {
            FileUtil.deleteFile(context, destPath);
        }
    }


    /**
     * Watches one request by its id; key is the file name joined to the external directory on
     * success.
     */
    public class DownloadObserver extends ContentObserver {
        public long downloadId;
        public String key;

        public DownloadObserver(long id, String key) {
            super(DownloadTask.this.mainHandler);
            this.downloadId = id;
            this.key = key;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Every change notification triggers a fresh query instead of reading anything from
            // the uri.
            queryStatus();
        }

        public final void queryStatus() {
            Cursor c = null;
            try {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);
                c = downloadManager.query(q);
                // An empty cursor leaves all shared state untouched.
                if (c != null && c.moveToFirst()) {
                    long cur = c.getLong(c.getColumnIndex(
                            StringDecoder2.decode(new byte[]{}, 181)
                    ));
                    long tot = c.getLong(c.getColumnIndex(
                            AdLogger.decode(new byte[]{}, 50)
                    ));
                    int status = c.getInt(c.getColumnIndex(
                            StringDecoder2.decode(new byte[]{}, 163)
                    ));

                    Logger.debugAll(StringDecoder2.decode(new byte[]{}, 80), AdLogger.decode(new byte[]{}, 56), status);

                    switch (status) {
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            Logger.debug(AdLogger.decode(new byte[]{}, 111), AdLogger.decode(new byte[]{}, 63));
                            // The first running status only reports the start; progress is
                            // reported from the next running status on.
                            if (!startedNotified) {
                                startedNotified = true;
                                notifyStart();
                                break;
                            }
                            // progress is only reported after the start has been notified
                            Logger.debugAll(AdLogger.decode(new byte[]{}, 241), AdLogger.decode(new byte[]{}, 201), cur, StringDecoder2.decode(new byte[]{}, 69), tot);
                            if (tot > 0) {
                                // The product is taken in long arithmetic before the cast, so
                                // cur*100 cannot overflow int: cur 512 and tot 2048 give
                                // 51200/2048 = 25. A tot of 0 or below reports nothing.
                                notifyProgress((int) (cur * 100 / tot));
                            }
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            notifyPaused();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // Failure and success both reset the shared state and stop observing,
                            // so no more callbacks come for this request.
                            startedNotified = false;
                            downloadId = 0;
                            notifyError();
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            startedNotified = false;
                            downloadId = 0;
                            Logger.info(AdLogger.decode(new byte[]{}, 54), AdLogger.decode(new byte[]{}, 222));
                            String dir = AppDirs.getExternalDir(context);
                            if (dir != null) {
                                // If the external directory is unavailable, onComplete is not
                                // called and destPath keeps its old value.
                                destPath = dir + AdLogger.decode(new byte[]{}, 76) + key;
                                notifyComplete(destPath);
                            }
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        default:
                            break;
                    }
                    // Recorded for every status, including pending and unlisted ones.
                    lastStatus = status;
                }
            } catch (Exception e) {
                // Any exception from the query or a column lookup is logged and swallowed, so
                // onChange never throws.
                Logger.logException(StringDecoder2.decode(new byte[]{}, 38), AdLogger.decode(new byte[]{}, 12), e);
            } finally {
                // The cursor is closed in every case, even after an exception.
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        Logger.logException(StringDecoder2.decode(new byte[]{}, 233), AdLogger.decode(new byte[]{}, 35), e);
                    }
                }
            }
        }
    }
}
