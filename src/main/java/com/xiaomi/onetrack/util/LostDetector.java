package com.xiaomi.onetrack.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Numbers the events that the store builds, one after another, so that a gap in the numbers
 * shows an event that was lost on its way.
 */
public final class LostDetector {

    private final AtomicLong sequence = new AtomicLong();

    public long getLostInfo() {
        return sequence.incrementAndGet();
    }
}
