/*
 * Receives one log entry with its level, tag, message and optional throwable.
 */
package app.event.log;

public interface LogSink {
    void write(int level, String tag, String msg, Throwable tr);
}
