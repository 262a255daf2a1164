package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.dispatch.ReceiverRegistrar;
import com.xiaomi.onetrack.storage.EventStore;

/**
 * Start of the event pipeline: keeps the app's context and configuration, registers the device
 * action receiver and opens the event store (which purges expired events). Events are then
 * tracked through EventDispatcher.
 */
public class OneTrack {

    private static volatile Configuration configuration;

    public enum Mode {
        APP;

        public String getType() {
            return name();
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public static void init(Context context, Configuration config) {
        AppContext.init(context);
        configuration = config;
        ReceiverRegistrar.init(context);
        EventStore.getInstance();
    }

    public static Configuration getConfiguration() {
        return configuration;
    }
}
