package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface ShutdownTask {
    void run();
}
