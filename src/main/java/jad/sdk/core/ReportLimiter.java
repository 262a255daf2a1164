/*
 * Carries the init settings (app id, debug flag and ad config) that LocationProvider.init reads,
 * built through the nested Builder.
 */
package jad.sdk.core;

import jad.sdk.core.base.AdConfigBase;

public class ReportLimiter {

    public String appId;
    public boolean debugMode;
    public AdConfigBase sdkConfig;

    public ReportLimiter(Builder builder) {
        this.appId = builder.appId;
        this.debugMode = builder.debugMode;
        this.sdkConfig = builder.sdkConfig;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public AdConfigBase getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Fields left unset keep Java defaults: null app id, null config and debug off. debug and
     * setConfigBase are aliases for debugMode and sdkConfig. Each setter returns the builder for
     * chaining, and build copies the current values, so later setter calls do not change an object
     * already built.
     */
    public static class Builder {

        public String appId;
        public AdConfigBase sdkConfig;
        public boolean debugMode;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder sdkConfig(AdConfigBase sdkConfig) {
            this.sdkConfig = sdkConfig;
            return this;
        }

        public Builder debug(boolean debugMode) {
            return debugMode(debugMode);
        }

        public Builder setConfigBase(AdConfigBase sdkConfig) {
            return sdkConfig(sdkConfig);
        }

        public ReportLimiter build() {
            return new ReportLimiter(this);
        }
    }
}
