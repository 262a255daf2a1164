/*
 * Callbacks for trace events: completion, whether tracing is enabled, and a result object.
 */
package app.trace.probe;

public interface TraceListener {
    void onComplete();

    void onEnabled(boolean enabled);

    void onResult(Object result);
}
