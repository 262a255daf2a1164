package app.logging.config;

import app.logging.handler.LogHandler;

public final class LogFlags {

  public LogHandler parent;

  public boolean flushed = false; // flag to mark whether handled data flushed
  public boolean enabled = true; // logger enabled flag value

}
