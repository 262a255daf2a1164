/*
 * Signals completion through onFinish and a success or failure outcome through onResult.
 */
package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface ResultCallback {
    void onFinish();
    void onResult(boolean success);
}
