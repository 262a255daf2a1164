/*
 * Content observer that reruns IdentifierManager.awaitResult with its stored type and key whenever
 * its registered URI changes.
 */
package app.ouid.provider;

import android.database.ContentObserver;
import android.util.Log;

import app.strings.AdLogger;

public class UriObserver extends ContentObserver {
    public IdentifierManager manager;
    public String key;
    public int type;

    public UriObserver(IdentifierManager manager, int type, String key) {
        // With no Handler, onChange is invoked directly rather than posted to a looper.
        super(null);
        this.manager = manager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        // This call blocks for up to two seconds while awaitResult waits on the worker.
        if (this.manager != null) {
            this.manager.awaitResult(this.type, this.key);
        } else {
            Log.e(AdLogger.decode(new byte[0], 5), AdLogger.decode(new byte[0], 148));
        }
    }
}
