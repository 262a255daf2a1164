package app.sdk.ad.agent;

import ad.container.AdConfig;

/**
 * The agent that starts an ad network for an adapter; initialized once it has.
 */
public abstract class InitAgent {
    public boolean initialized;

    public interface InitListener {
    }

    public abstract void init(AdConfig config, InitListener listener);
}
