/*
 * Downloads a URL to a local file path on a four-thread pool and reports the outcome through the
 * notifyFailed and notifySuccess methods inherited from DownloadTask. start filters each request:
 * a URL already in pendingUrls is ignored, a failed network check fails it at once, and an empty
 * path drops it silently; otherwise the URL is marked pending and a FetchTask is queued. The task
 * sends the request, logs and fails on a null or non-ok response, then copies the body to the
 * file, using Files.copy on API 26 and later and a manual read loop on older systems. pendingUrls
 * is shared between callers' threads and the pool, and once a task removes a URL from it the same
 * URL can be started again.
 */
package app.cache.disk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import network.query.NetworkUtils;
import app.util.Logger;
import app.util.TimeUtils;

import http.client.HttpResponse;
import http.client.HttpUrlExecutor;
import io.stream.StreamUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloader extends DownloadTask {

    /**
     * Passed as the second argument of the HttpUrlExecutor.send call in FetchTask.
     */
    public final static int maxRetries =3 * TimeUtils.MINUTE_MS;
    public ExecutorService executor;
    public Context context;
    // added to by the callers' threads and removed from by the pool's
    public Set<String> pendingUrls= Collections.synchronizedSet(new HashSet<String>());

    public ResourceDownloader(Context context) {
        // At most four downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(4);
        // Holding the application context rather than the caller's keeps a long-lived downloader
        // from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void start(String url, String filePath,boolean sendMonitor, boolean networkRestriction) {
        // A second start for a URL still in flight returns without any callback, so only the first
        // caller is notified.
        if (pendingUrls.contains(url))return;
        // Fails with code -1 before anything is queued, so pendingUrls is left unchanged.
        if (networkRestriction&& !NetworkUtils.checkNetState(context)) {
            notifyFailed(url, -1);
            return;
        }
        // Unlike the network case, an empty path returns without notifying anyone.
        if (TextUtils.isEmpty(filePath))return;
        // Marked before queuing so a start call that arrives while the task waits in the queue is
        // already rejected as a duplicate.
        pendingUrls.add(url);
        executor.execute(new FetchTask(url,filePath,sendMonitor));
    }

    /**
     * Inner class, so each task uses the outer downloader's pendingUrls and notify methods.
     */
    public class FetchTask implements Runnable {

        public String url;
        public String path;
        /**
         * Only the success callback receives this flag; failures are reported with code -1
         * regardless.
         */
        public boolean notifyResult;
        public FetchTask(String url, String filePath, boolean sendMonitor) {
            this.url=url;
            this.path=filePath;
            this.notifyResult=sendMonitor;
        }

        @Override
        public void run() {
            HttpResponse response = new HttpUrlExecutor().send(HttpRequest.create(url), maxRetries);
            if (response == null || !response.isOk()) {
                if (response == null) {
                    Logger.error(StringDecoder2.decode( new byte[]{}, 185),StringDecoder2.decode( new byte[]{}, 23));
                } else {
                    String msg=null;
                    String tag=null;
                    // With no message, the log shows only the status code and URL; otherwise it
                    // includes the message as well.
                    if (TextUtils.isEmpty(response.getMessage())) {
                        tag= StringDecoder2.decode( new byte[]{},137);
                        msg=StringDecoder2.decode( new byte[]{},201)
                                + response.getStatusCode()
                                +StringDecoder2.decode( new byte[]{},56)+ url;
                    }
                    else {
                        tag= AdLogger.decode( new byte[]{},222);
                        msg=AdLogger.decode( new byte[]{},242) + response.getStatusCode()
                                +AdLogger.decode( new byte[]{},79) + response.getMessage()
                                +AdLogger.decode( new byte[]{},105) + url;
                    }
                    Logger.error(tag,msg);
                }
                // Removed before notifying, so a listener that reacts to the failure can start the
                // same URL again.
                pendingUrls.remove(url);
                notifyFailed(url,-1);
                return;
            }
            InputStream in = response.getBody();
            if (in != null) {
                FileOutputStream out = null;
                try {
                    // Files.copy is only available from API 26 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // REPLACE_EXISTING overwrites a file already at the path; without it
                        // Files.copy would throw FileAlreadyExistsException.
                        Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        out= null;
                    }
                    else {
                        byte[] buf = new byte[8 * 1024];
                        int len;
                        out = new FileOutputStream(path);
                        while ((len = in.read(buf, 0, 1024)) != -1) {
                            out.write(buf,0,len);
                        }
                    }
                }catch (Exception e) {
                    String tag = StringDecoder2.decode( new byte[]{}, 2);
                    String msg = StringDecoder2.decode( new byte[]{}, 7)
                            + e.getMessage()
                            + StringDecoder2.decode( new byte[]{}, 207)
                            + url;
                    Logger.error(tag, msg);
                    notifyFailed(url, -1);
                    return;
                } finally {
                    StreamUtils.closeQuietly(out);
                    StreamUtils.closeQuietly(in);
                    // Closes both streams, then drops the URL from the pending set only when that
                    // set is non-null and non-empty.
                    if(getPendingUrls(ResourceDownloader.this)!=null&& !getPendingUrls(ResourceDownloader.this).isEmpty())
                    getPendingUrls(ResourceDownloader.this).remove(url);
                }
            }
            notifySuccess(url,notifyResult);

        }
    }

    /**
     * Returns the downloader's own set object, so removing through it changes the live pending
     * state.
     */
    public static Set getPendingUrls(ResourceDownloader downloader) {
        return downloader.pendingUrls;
    }
}
