package app.network.service;

import app.network.config.NetworkConfig;

/** Where the network module keeps its config. */
public final class ServiceLocator {

    public static volatile NetworkConfig config = new NetworkConfig();

    public static NetworkConfig getConfig() {
        return config;
    }
}
