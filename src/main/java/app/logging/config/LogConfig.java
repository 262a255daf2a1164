package app.logging.config;

public final class LogConfig {

  public String tag; // log scope tag value

  public byte protocol = 2; // log protocol flag value, valid range 1~3

  // for logger output
  public int     level    = 0;  // logger output level value
  public String  filter   = "none"; // log level filter text value
  public int     priority = 1; // logger priority value
  public long    timestamp = 0L; // log timestamp value

  // for scope init
  public LogConfig(String scope, final byte protocot) {
    this.tag = scope;

    if (protocot <= 0 || 3 < protocot) {
      throw new IllegalArgumentException("log protocol flag invalid : " + protocot);
    } else {
      this.protocol = protocot;
    }
  }

}
