package ads.sdk.lib.core.fallback;

/** Takes over an express ad's load and its callbacks when a subclass supplies one. */
public interface FallbackHandler {
    void handle();

    void dispatch(int event);
}
