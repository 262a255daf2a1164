/*
 * Stores one event through the event store, hands it to the uploader, logs its source and payload
 * at debug level, then asks the upload manager to schedule a run at the event's priority. Any
 * exception from these steps is caught and logged, so a failed save never reaches the executor
 * thread.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.upload.EventUploader;
import com.xiaomi.onetrack.dispatch.EventPayload;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.util.Logger;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class EventSaveTask implements Runnable {
    public final EventPayload event;
    public final EventStore store;

    public EventSaveTask(EventStore eventStore, EventPayload eventPayload) {
        this.store = eventStore;
        this.event = eventPayload;
    }

    @Override
    public void run() {
        try {
            // The insert comes before the upload and the scheduling, so the event is already
            // stored if either of the later steps throws.
            EventStore.insertEvent(this.store, this.event);
            EventUploader.getInstance().upload(this.event);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AdLogger.decode(new byte[0], 40));
            stringBuilder.append(this.event.getSource());
            stringBuilder.append(StringDecoder2.decode(new byte[0], 89));
            stringBuilder.append(this.event.getPayload().toString());
            Logger.debug(AdLogger.decode(new byte[0], 51), stringBuilder.toString());
            // Scheduling comes last, after the event is both stored and passed to the uploader.
            UploadManager.getInstance().postTask(this.event.getPriority(), false);
        } catch (Exception e) {
            Logger.error(AdLogger.decode(new byte[0], 89), StringDecoder2.decode(new byte[0], 113), e);
        }
    }
}
