/*
 * Keeps a daily log file under the app's files directory. Each entry is a JSON object holding a
 * type and a message, encrypted through the event store, Base64-encoded and written as one line.
 * Entries are written through writeLog, or postLog, which hands a LogEntry to the task executor.
 * uploadLogs starts a LogUploadTask that reads the entries back through readLogs, passes them to a
 * callback and then deletes the files. Two volatile flags gate uploads: hasPendingLogs and
 * uploading. The synchronized static methods share the class lock, so appends, reads, deletes and
 * uploadLogs do not overlap.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.storage.EventStore;
import app.config2.Base64Codec;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.api.LogCallback;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogFileManager {
    public final static long STATE_UNKNOWN = 0L;
    public final static long STATE_ENABLED = 1L;
    public final static long STATE_DISABLED = 2L;

    private static String fileNameFormat = AdLogger.decode(new byte[0], 211);
    /**
     * SimpleDateFormat is not thread-safe. Every method here that formats with it is synchronized,
     * which serializes its use.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[0], 133));
    private static boolean enabled = false;
    /**
     * Starts true, so the first upload attempt goes ahead even before anything has been written in
     * this process.
     */
    private static volatile boolean hasPendingLogs = true;
    private static volatile boolean uploading = false;
    private static final String sessionFileName = StringDecoder2.decode(new byte[0], 197);
    private static final String pendingFileName = AdLogger.decode(new byte[0], 85);
    public static final String logTag = AdLogger.decode(new byte[0], 207);
    public static final String tag = StringDecoder2.decode(new byte[0], 128);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void writeLog(String type, String log) {
        appendLog(type, log);
    }

    private static synchronized void appendLog(String type, String log) {
        // The file name comes from today's date, so each day's entries go to their own file, and
        // deleteLogFiles(false) can spare today's file by building the same name.
        String dateStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateStr);
        File file = new File(getLogDir(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // The parent directory is created first when it is missing, because createNewFile
            // fails if the parent does not exist.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(AdLogger.decode(new byte[0], 226), type);
            jsonObject.put(AdLogger.decode(new byte[0], 19), log);

            // readLogs decodes each line on its own, so one entry must stay on a single line after
            // encryption and encoding.
            byte[] encrypted = EventStore.encrypt(jsonObject.toString());
            // Append mode keeps the day's earlier entries.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Codec.encodeBase64(encrypted));
            bufferedWriter.newLine();

            // Set only after the write succeeds; a failure leaves the flag as it was.
            hasPendingLogs = true;
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[0], 49), AdLogger.decode(new byte[0], 212) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setUploading(boolean uploading) {
        LogFileManager.uploading = uploading;
        return uploading;
    }

    private static String getLogDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() +
                File.separator + StringDecoder2.decode(new byte[0], 157);
    }

    public static void setEnabled(boolean enabled) {
        LogFileManager.enabled = enabled;
    }

    public static boolean isFirstRun() {
        return !new File(AppContext.getContext().getFilesDir(), AdLogger.decode(new byte[0], 145)).exists();
    }

    /**
     * An upload may start only when none is running and entries may be waiting.
     */
    public static boolean canUpload() {
        return !uploading && hasPendingLogs;
    }

    public static void postLog(String type, String log) {
        TaskExecutor.execute(new LogEntry(type, log));
    }

    /**
     * The check of uploading and the set below both run under the class lock, so two concurrent
     * callers cannot both start a task.
     */
    public static synchronized void uploadLogs(LogCallback callback) {
        if (!canUpload()) {
            return;
        }
        // With a null callback, or when the marker file checked by isFirstRun exists, uploading
        // stays false, so a later call can try again.
        if (callback != null && isFirstRun()) {
            uploading = true;
            TaskExecutor.execute(new LogUploadTask(callback));
        }
    }

    /**
     * Creates the marker file for the given state and removes the other one. An IOException is
     * logged and not rethrown.
     */
    public static void setUploadMarker(boolean uploaded) {
        File uploadMarker = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[0], 111));
        File pendingMarker = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[0], 219));
        try {
            if (uploaded) {
                uploadMarker.createNewFile();
                if (pendingMarker.exists()) {
                    pendingMarker.delete();
                }
            } else {
                pendingMarker.createNewFile();
                if (uploadMarker.exists()) {
                    uploadMarker.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder2.decode(new byte[0], 222), AdLogger.decode(new byte[0], 65)
                    + uploaded + StringDecoder2.decode(new byte[0], 138), e);
        }
    }

    public static synchronized void deleteLogFiles(boolean deleteAll) {
        try {
            File logDir = new File(getLogDir());
            // A missing log directory means nothing is pending.
            if (!logDir.exists() || !logDir.isDirectory()) {
                hasPendingLogs = false;
                return;
            }

            String todayStr = dateFormat.format(new Date());
            String todayFileName = String.format(fileNameFormat, todayStr);

            File[] files = logDir.listFiles();
            // With deleteAll false, the file whose name matches today's name (ignoring case) is
            // kept, so the current day's log goes on growing.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() &&
                        (deleteAll || !files[i].getName().equalsIgnoreCase(todayFileName))) {
                    files[i].delete();
                }
            }

            // The flag is cleared only when no file remains at all; a kept file for today leaves
            // it unchanged.
            if (logDir.listFiles().length == 0) {
                hasPendingLogs = false;
            }
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[0], 205), AdLogger.decode(new byte[0], 209) + e.toString());
            e.printStackTrace();
        }
    }

    public static synchronized List<JSONObject> readLogs() {
        // every day's file is read, since the upload deletes them all; oldest first, so that the
        // last 100 kept below are the newest
        File[] files = new File(getLogDir()).listFiles();
        // Returns null rather than an empty list when there are no files; LogUploadTask checks for
        // both.
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

        List<JSONObject> logList = new ArrayList<JSONObject>();
        for (File file : files) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String line;
                // A bad line throws out of this loop and skips the rest of that file. Entries read
                // before it, and the other files, are kept.
                while ((line = bufferedReader.readLine()) != null) {
                    String decrypted = EventStore.decrypt(Base64Codec.decode(line));
                    JSONObject jsonObject = new JSONObject(decrypted);
                    logList.add(jsonObject);
                }
            } catch (Exception e) {
                Logger.error(AdLogger.decode(new byte[0], 105), StringDecoder2.decode(new byte[0], 127) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(fileReader);
            }
        }

        // With 250 entries read, subList(150, 250) keeps the last 100, which the sort above makes
        // the newest.
        if (logList.size() > 100) {
            logList = logList.subList(logList.size() - 100, logList.size());
        }
        // The flag is set even though nothing new was written, since these entries stay on disk
        // until they are deleted.
        if (logList.size() > 0) {
            hasPendingLogs = true;
        }

        return logList;
    }
}
