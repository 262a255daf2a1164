package sdk.lifecycle.base;

/** @noinspection unused*/
public interface ShutdownRunnable {
    void run();
}
