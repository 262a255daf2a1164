/*
 * Reacts to a broadcast intent. When its action matches one of two values, it schedules an upload
 * and triggers the report manager; any other action is ignored.
 */
package com.xiaomi.onetrack.retry;

import android.content.Intent;

import com.xiaomi.onetrack.dispatch.EventDispatcher;
import com.xiaomi.onetrack.upload.report.ReportManager;
import com.xiaomi.onetrack.util.Logger;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class IntentActionTask implements Runnable {
    public final Intent intent;
    public final EventDispatcher dispatcher;

    public IntentActionTask(EventDispatcher eventDispatcher, Intent intent) {
        this.dispatcher = eventDispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(AdLogger.decode(new byte[0], 126)) || action.equals(StringDecoder2.decode(new byte[0], 63))) {
            Logger.debug(AdLogger.decode(new byte[0], 63), AdLogger.decode(new byte[0], 35));
            // The priority defaults to 2 and drops to 0 only when the action equals the string
            // compared on the next line.
            int i = 2;
            if (action.equals(AdLogger.decode(new byte[0], 121))) {
                i = 0;
            }
            UploadManager.getInstance().postTask(i, false);
            ReportManager.getInstance().trigger();
        }
    }
}
