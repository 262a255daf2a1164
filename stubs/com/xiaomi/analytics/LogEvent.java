package com.xiaomi.analytics;

/**
 * Stand-in for the vendor analytics SDK's event id kinds, which is not part of this program and
 * no registry serves.
 */
public final class LogEvent {

    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }

    private LogEvent() {
    }
}
