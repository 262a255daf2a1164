package app.logging.handler;

/** The handler a log's flags belong to (LogFlags.parent); the code calls nothing on it. */
public interface LogHandler {
}
