package com.xiaomi.onetrack.api;

/**
 * An event handed in by another app, with its own app id, channel and ids.
 */
public class EventRequest {

    private final String eventName;
    private final String appId;
    private final String channel;
    private final String sysId;
    private final String vaId;
    private final long timestamp;

    public EventRequest(String eventName, String appId, String channel, String sysId, String vaId, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.sysId = sysId;
        this.vaId = vaId;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSysId() {
        return sysId;
    }

    public String getVaId() {
        return vaId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
