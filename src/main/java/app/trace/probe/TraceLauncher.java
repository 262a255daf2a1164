/*
 * Lets a caller start a timed trace run that delivers its output to a TraceSink.
 */
package app.trace.probe;

import android.content.Context;

public interface TraceLauncher {
    void launchTrace(Context context, TraceSink sink, long durationMs);

    void start();
}
