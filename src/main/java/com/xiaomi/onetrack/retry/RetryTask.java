/*
 * Runs after a broadcast: restarts the owning RetryHandler and then, only when consent is granted,
 * queues a delayed upload for each of event types 0, 1 and 2 that has none pending.
 */
package com.xiaomi.onetrack.retry;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import com.xiaomi.onetrack.db.OneTrackConfig;
import com.xiaomi.onetrack.net.ConsentChecker;
import com.xiaomi.onetrack.util.Logger;

public class RetryTask implements Runnable {
    public final RetryReceiver receiver;

    public RetryTask(RetryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // start runs whatever the consent check below returns.
        this.receiver.handler.start();
        try {
            boolean isConsent = ConsentChecker.check();
            byte[] tagBytes = {73, 86, 69, 57, 85, 106, 78, 88, 65, 50, 111, 72, 89, 104, 65, 61, 10};
            Logger.log(AdLogger.decode(tagBytes, 116),
                    AdLogger.decode(new byte[]{}, 9)
                    + isConsent);
            if (!isConsent) {
                return;
            }
            int[] totalTypes = {0, 1, 2};
            for (int eventType : totalTypes) {
                int uploadInterval = OneTrackConfig.getUploadInterval(eventType);
                // Queued messages are left alone, so repeated broadcasts don't push back an upload
                // that is already waiting.
                if (!this.receiver.handler.hasMessages(eventType)) {
                    this.receiver.handler.sendEmptyMessageDelayed(eventType, uploadInterval);
                }
            }
        } catch (Exception e) {
            Logger.log(AdLogger.decode(new byte[]{}, 52),
                    StringDecoder2.decode(new byte[]{}, 168)
                    + e);
        }
    }
}
