package com.xiaomi.analytics;

/**
 * Stand-in for the vendor analytics SDK's ad action, which is not part of this program and no
 * registry serves: an action for one ad event, holding the event and, where given, its config key.
 */
public class AdAction extends Action {

    private final String configKey;
    private final String event;

    AdAction(String configKey, String event) {
        this.configKey = configKey;
        this.event = event;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getEvent() {
        return event;
    }
}
