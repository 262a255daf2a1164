package com.xiaomi.onetrack.retry;

/**
 * One line for the log file, written only while the log file is enabled.
 */
public final class LogEntry implements Runnable {
    public final String type;
    public final String log;

    public LogEntry(String type, String log) {
        this.type = type;
        this.log = log;
    }

    @Override
    public void run() {
        if (LogFileManager.isEnabled()) {
            LogFileManager.writeLog(type, log);
        }
    }
}
