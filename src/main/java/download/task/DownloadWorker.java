package download.task;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.module.base.storage.DownloadDatabase;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Downloads the file of one {@link DownloadTaskManager} request into its folder, going on from a
 * partial file when the request is resumable and trying as often as it allows, and posts its
 * {@link ProgressEvent}s on the event bus. It reads the request's values under the keys that
 * {@link DownloadTaskManager#enqueue} writes them with.
 */
public class DownloadWorker extends Worker {

    public DownloadWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        Data data = getInputData();
        String url = data.getString(StringDecoder.decode(new byte[]{}, 248));
        String dir = data.getString(StringDecoder.decode(new byte[]{}, 201));
        long id = data.getLong(StringDecoder.decode(new byte[]{}, 119), 0L);
        int retryCount = data.getInt(StringDecoder.decode(new byte[]{}, 245), 1);
        boolean resumable = data.getBoolean(StringDecoder2.decode(new byte[]{}, 208), false);
        String fileName = data.getString(StringDecoder2.decode(new byte[]{}, 62));
        if (url == null || dir == null || fileName == null) {
            EventBus.getDefault().post(new ProgressEvent(id, -1));
            return Result.failure();
        }
        File file = new File(dir, fileName);
        DownloadDatabase.getInstance(getApplicationContext()).save(url, file.getPath());
        for (int attempt = 0; attempt < Math.max(1, retryCount) && !isStopped(); attempt++) {
            try {
                download(id, url, file, resumable);
                if (isStopped()) {
                    break;
                }
                EventBus.getDefault().post(new ProgressEvent(id, 100));
                return Result.success();
            } catch (IOException e) {
                Logger.errorWithThrowable(DownloadWorker.class.getSimpleName(), url, e);
            }
        }
        EventBus.getDefault().post(new ProgressEvent(id, -1));
        return Result.failure();
    }

    private void download(long id, String url, File file, boolean resumable) throws IOException {
        long done = resumable && file.isFile() ? file.length() : 0L;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0L;
            }
            long total = connection.getContentLengthLong();
            total = total < 0 ? -1 : total + done;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                int lastProgress = -1;
                while (!isStopped() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        EventBus.getDefault().post(new ProgressEvent(id, progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
