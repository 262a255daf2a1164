package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.storage.EventStore;

/**
 * Runs once per retry handler, on the first network change: opens the event store, whose first
 * opening purges expired events, before the pending uploads are scheduled.
 */
public final class RetryStartTask implements Runnable {
    public final RetryHandler handler;

    public RetryStartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            EventStore.getInstance();
        }
    }
}
