package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.dispatch.EventPayload;
import com.xiaomi.onetrack.retry.UploadManager;

/**
 * The instant path: an event of the instant priority is sent at once instead of after its interval.
 */
public final class EventUploader {

    private static final EventUploader instance = new EventUploader();

    private EventUploader() {
    }

    public static EventUploader getInstance() {
        return instance;
    }

    public void upload(EventPayload event) {
        if (event.getPriority() == EventPayload.TYPE_INSTANT) {
            UploadManager.getInstance().postTask(EventPayload.TYPE_INSTANT, true);
        }
    }
}
