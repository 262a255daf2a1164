/*
 * Exposes one shared SectionInstance, typed as a PlatformBridge.
 */
package app.net.core.memory;

public class SectionRegistry {
    public static final SectionInstance INSTANCE = new SectionInstance();

    /**
     * Returns the same static object on every call.
     */
    public static PlatformBridge getInstance() { return INSTANCE; }
}
