package com.xiaomi.onetrack.api;

/**
 * Receives the lines of the pipeline's log file when they are handed over.
 */
public interface LogCallback {
    void onLog(String type, String content);
}
