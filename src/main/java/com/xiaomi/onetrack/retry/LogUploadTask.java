/*
 * Runs one log upload on the executor. It reads the stored entries, passes each entry's type and
 * message to the callback in file order, then deletes every log file and clears the uploading
 * flag.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.util.Logger;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class LogUploadTask implements Runnable {
    public final LogCallback callback;

    public LogUploadTask(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> logs = LogFileManager.readLogs();
            if (logs != null && logs.size() > 0) {
                Iterator<JSONObject> iterator = logs.iterator();
                while (iterator.hasNext()) {
                    JSONObject logEntry = iterator.next();
                    String logType = logEntry.optString(AdLogger.decode(new byte[0], 137));
                    String logContent = logEntry.optString(StringDecoder2.decode(new byte[0], 91));
                    // optString does not throw for a missing key, so an entry that lacks a field
                    // still reaches the callback.
                    callback.onLog(logType, logContent);
                }
            }
            // Files are deleted only when reading and every callback succeed. An exception skips
            // the delete and leaves the entries for a later attempt.
            LogFileManager.deleteLogFiles(true);
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[0], 92),
                    StringDecoder2.decode(new byte[0], 101) + e.toString());
        }

        // Runs on both the success and the failure path, so a failed upload does not block later
        // ones through canUpload.
        LogFileManager.setUploading(false);
    }
}
