package com.xiaomi.gamecenter.channel.comment;

/** A pair: a ZIP section's bytes and its offset in the file. */
public final class EocdLocation {

    private final Object first;
    private final Object second;

    private EocdLocation(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static EocdLocation of(Object first, Object second) {
        return new EocdLocation(first, second);
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    public Object first() {
        return first;
    }

    public Object second() {
        return second;
    }
}
