package com.xiaomi.onetrack;

/**
 * What the app tells the pipeline about itself.
 */
public class Configuration {

    private final String appId;
    private final String adEventAppId;
    private final String pluginId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean international;

    public Configuration(String appId, String adEventAppId, String pluginId, String channel,
                         OneTrack.Mode mode, boolean international) {
        this.appId = appId;
        this.adEventAppId = adEventAppId;
        this.pluginId = pluginId;
        this.channel = channel;
        this.mode = mode;
        this.international = international;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }
}
