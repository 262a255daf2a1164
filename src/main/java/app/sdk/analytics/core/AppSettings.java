package app.sdk.analytics.core;

import app.config.ConfigManager;

/**
 * The report settings: the app id and secret that uploads carry, which the SDK server hands out
 * in its config answer (ConfigManager.configKey / configValue), and the start of the report
 * session, from which the event queue waits for them.
 */
public final class AppSettings {

    public static final class ReportInitializer {

        public void start() {
            ConfigManager.getInstance().recordStartTime();
        }

        public String getAppId() {
            return ConfigManager.getInstance().configKey;
        }

        public String getSecret() {
            return ConfigManager.getInstance().configValue;
        }
    }

    private static final ReportInitializer INITIALIZER = new ReportInitializer();

    public static ReportInitializer getReportInitializer() {
        return INITIALIZER;
    }
}
