package com.channel;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import app.ads.core.manager.AdManager;

/**
 * The channel's own settings (the age-rating notice text and type the agreement screen shows),
 * read once from the channel's properties asset. A missing asset or key gives "".
 */
public final class ChannelProperties {

    private static final String ASSET = "channel.properties";

    private static Properties properties;

    public static synchronized String getProperty(String key) {
        if (properties == null) {
            Context context = AdManager.obtain().getApplication();
            if (context == null) {
                return "";
            }
            properties = new Properties();
            try (InputStream in = context.getAssets().open(ASSET)) {
                properties.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException ignored) {
                // no channel settings: the callers take their defaults
            }
        }
        return properties.getProperty(key, "");
    }
}
