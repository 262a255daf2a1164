package app.analytics;

/**
 * The details that {@link AdAnalytics#buildAction} adds to an ad event's action; a field left
 * null goes out empty.
 */
public class SdkEvent {
    public String code;
    public String type;
    public String status;
    public String position;
    public String count;
    public String extra;
}
