/*
 * Receives the trace text and the result object produced by a trace run.
 */
package app.trace.probe;

public interface TraceSink {
    void onTrace(String trace);

    void onResult(Object pingResult);
}
