package app.executor;

/**
 * A named task for the SDK's thread pools.
 */
public abstract class PrioritizedTask implements Runnable {

    public final String name;

    public PrioritizedTask(String name) {
        this.name = name;
    }
}
