/*
 * Queues file downloads as unique WorkManager jobs and passes progress events back to listeners
 * registered per task. submit records two flags per url, fills in a file name when none is set and
 * calls enqueue. enqueue picks a target directory, derives a task id from the url through
 * DownloadDatabase and hands the request fields to DownloadWorker as input data. Tasks are tracked
 * by that id in requests and listeners, and by url in the two flag maps; cancelTask and
 * removeByUrl clear these entries. Progress arrives through the default EventBus on the main
 * thread and goes to the listener stored under the event's id.
 */
package download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config2.AdPrefs;
import app.util.Logger;

import app.core.module.base.storage.DownloadDatabase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {
    /**
     * Set on the first getInstance call and returned by every later one.
     */
    public static DownloadTaskManager instance;
    public Context context;
    /**
     * Filled by enqueue and emptied only by removeByUrl; cancelTask leaves the request in place.
     */
    public HashMap<Long, DownloadRequest> requests;
    /**
     * Read by onMessageEvent, so a task whose listener was removed still runs but reports to no
     * one.
     */
    public HashMap<Long, DownloadListener2> listeners;
    /**
     * Both maps are keyed by url and written by submit. resumeByUrl holds the resumable flag;
     * runningByUrl holds the showNotification flag, which removeByUrl checks before deleting the
     * url from the database.
     */
    public HashMap<String, Boolean> resumeByUrl, runningByUrl;

    public DownloadTaskManager(Context context) {
        this.context = context;
        requests = new HashMap<>();
        resumeByUrl = new HashMap<>();
        runningByUrl = new HashMap<>();
        listeners = new HashMap<>();
        // Registration is what lets onMessageEvent receive ProgressEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * The context passed on later calls is ignored, because the instance keeps the one from the
     * first call.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = (new DownloadTaskManager(context));
        }
        return instance;
    }

    public final long enqueue(final DownloadRequest request) {
        String fileName = DownloadRequest.getFileName(request);
        String savePath = DownloadRequest.getFolder(request);
        String url = DownloadRequest.getUrl(request);
        String tempFile = "";
        // If the url contains the decoded marker, tempFile becomes the text after the last decoded
        // separator. Otherwise it stays empty, and the directory below is the base folder itself.
        if (url.indexOf(StringDecoder.decode(new byte[]{}, 137)) != -1) {
            tempFile = url.substring(url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 208)) + 1);
        }
        if(tempFile.contains(StringDecoder2.decode(new byte[]{}, 59))){
            // replaceAll reads the decoded pattern as a regular expression, not as plain text.
            tempFile = tempFile.replaceAll(StringDecoder2.decode(new byte[]{}, 158), "");
        }
        String logText = StringDecoder.decode(new byte[]{}, 25) + tempFile;
        Logger.debug(
                StringDecoder2.decode(new byte[]{}, 38),
                logText);
        // The directory is named after tempFile, under the request folder or, when that is empty,
        // under getDownloadRoot. The file name is sent to the worker separately.
        File dir;
        if (!TextUtils.isEmpty(savePath)) {
            dir = new File(savePath, tempFile);
        } else {
            dir = new File(getDownloadRoot(context), tempFile);
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so enqueue goes on even if the directory could
            // not be made.
            dir.mkdirs();
        }
        // The task id is derived from the url and narrowed to an int.
        long downloadId = (int) DownloadDatabase.getInstance(context).generateId(url.getBytes());
        // The same url always yields the same id, so queuing a url again first cancels the old
        // work and listener, and then the new request replaces the map entry.
        if (requests.containsKey(downloadId)) {
            cancelTask(downloadId);
        }
        requests.put(downloadId, request);
        // Each request field goes under its own decoded key. The path stored is the directory
        // only, not the file.
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 248), DownloadRequest.getUrl(request))
                .putString(StringDecoder.decode(new byte[]{}, 201), dir.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 119), downloadId)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 109), DownloadRequest.isShowNotification(request))
                .putInt(StringDecoder.decode(new byte[]{}, 244), DownloadRequest.getPriority(request))
                .putInt(StringDecoder.decode(new byte[]{}, 245), DownloadRequest.getRetryCount(request))
                .putBoolean(StringDecoder2.decode(new byte[]{}, 208), DownloadRequest.isResumable(request))
                .putString(StringDecoder2.decode(new byte[]{}, 62), fileName)
                .putString(StringDecoder.decode(new byte[]{}, 5), DownloadRequest.getCategory(request)).build();

        // Tagging with the id lets cancelTask and removeByUrl cancel by tag. With
        // ExistingWorkPolicy.KEEP, a new request is dropped while unfinished work of the same name
        // exists.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(downloadId)).setInputData(data).build();
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(downloadId), ExistingWorkPolicy.KEEP, workRequest);
        // Saves the newest id as a string in AdPrefs under decoded keys.
        AdPrefs.putValue(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 210), String.valueOf(downloadId));

        return downloadId;
    }

    /**
     * Cancels every job tagged with the id and drops its listener.
     */
    public final void cancelTask(long downloadId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(downloadId));
        if (listeners != null && listeners.containsKey(downloadId)) {
            listeners.remove(downloadId);
        }
    }

    public void addListener(long downloadId, DownloadListener2 downloadListener) {
        listeners.put(downloadId, downloadListener);
    }

    /**
     * Uses the external cache when the device provides one, otherwise the internal cache, and
     * appends a decoded suffix. For example, a null external cache gives the internal cache path
     * plus that suffix.
     */
    public final String getDownloadRoot(Context context) {
        StringBuilder downloadPathBuilder = new StringBuilder();
        File cacheDir = context.getExternalCacheDir();

        return downloadPathBuilder.append(cacheDir == null ? context.getCacheDir().getPath() : cacheDir.getPath()).append(StringDecoder2.decode(new byte[]{}, 106)).toString();
    }

    /**
     * Returns 0 for a null request; otherwise returns the id from enqueue.
     */
    public long submit(DownloadRequest request) {
        long id = 0;
        if (request != null) {
            String url = DownloadRequest.getUrl(request);
            resumeByUrl.put(url, DownloadRequest.isResumable(request));
            runningByUrl.put(url, DownloadRequest.isShowNotification(request));
            if (TextUtils.isEmpty(DownloadRequest.getFileName(request))) {
                // A missing name becomes the current time in milliseconds, written as digits.
                request.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            id = enqueue(request);
        }
        return id;
    }

    /**
     * Finds the task id by scanning requests. If no request has this url, the id stays 0, and the
     * cancel and removals below run against id 0. An IllegalArgumentException from any step is
     * swallowed.
     */
    public void removeByUrl(String url) {
        try {
            long downloadId = 0;
            if (requests != null) {
                // HashMap order is unspecified, so if several ids share the url, it is not fixed
                // which one is found first.
                for (Long id : requests.keySet()) {
                    String urlRequest = DownloadRequest.getUrl(requests.get(id));
                    if (!TextUtils.isEmpty(urlRequest) && url.equals(urlRequest)) {
                        downloadId = id;
                        break;
                    }
                }
            }
            // The database entry is deleted only when the url was submitted with showNotification
            // set to true.
            if (runningByUrl != null && runningByUrl.containsKey(url) && runningByUrl.get(url)) {
                DownloadDatabase.getInstance(context).delete(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(downloadId));
            if (listeners != null && listeners.containsKey(downloadId)) {
                listeners.remove(downloadId);
            }
            if (requests != null && requests.containsKey(downloadId)) {
                requests.remove(downloadId);
            }
            if (resumeByUrl != null && resumeByUrl.containsKey(url)) {
                resumeByUrl.remove(url);
            }
            if (runningByUrl != null && runningByUrl.containsKey(url)) {
                runningByUrl.remove(url);
            }
        } catch (IllegalArgumentException e) {
            // ignored
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so listener code may touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            // Events for ids with no registered listener are dropped.
            DownloadListener2 listener = listeners.get(event.getId());
            if (listener != null) listener.onEvent(event);
        }
    }

    public interface DownloadListener2 {
        void onEvent(ProgressEvent event);
    }

    /**
     * Holds one download's settings. Priority and retry count start at 1, category and folder
     * start empty, and fileName stays null until it is set or submit fills it in.
     */
    public static class DownloadRequest {
        public String url;
        public String category = "";
        public boolean showNotification, resumable;
        public String fileName;
        public int priority = 1;
        public int retryCount = 1;
        public String folder = "";

        public DownloadRequest(String url) {
            this.url = url;
        }

        /**
         * The static getters take the request as a parameter and read its field directly.
         */
        public static String getUrl(DownloadRequest downloadRequest) {
            return downloadRequest.url;
        }

        public static boolean isShowNotification(DownloadRequest downloadRequest) {
            return downloadRequest.showNotification;
        }

        public static String getFileName(DownloadRequest downloadRequest) {
            return downloadRequest.fileName;
        }

        public static int getRetryCount(DownloadRequest downloadRequest) {
            return downloadRequest.retryCount;
        }

        public static int getPriority(DownloadRequest downloadRequest) {
            return downloadRequest.priority;
        }

        public static boolean isResumable(DownloadRequest downloadRequest) {
            return downloadRequest.resumable;
        }

        public static String getCategory(DownloadRequest downloadRequest) {
            return downloadRequest.category;
        }

        public static String getFolder(DownloadRequest downloadRequest) {
            return downloadRequest.folder;
        }

        /**
         * Each setter returns this, so calls can be chained onto the constructor.
         */
        public DownloadRequest setCategory(String category) {
            this.category = category;
            return this;
        }

        public DownloadRequest setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadRequest setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
    }
}
