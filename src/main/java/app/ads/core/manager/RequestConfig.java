/*
 * Holds request options copied from a mutable Builder. By default debug is off and cache, retry,
 * redirects, gzip and keep-alive are on. The builder can turn debug on and turn cache and retry
 * off.
 */
package app.ads.core.manager;

/**
 * @Description： 请求参数设置
 */
public final class RequestConfig {
    public final boolean debug;
    private final boolean cacheEnabled;
    private final boolean retryOnFailure;
    private final boolean followRedirectsFlag;
    private final boolean gzip;
    public final boolean keepAlive;

    /**
     * Fields are copied once here, so later changes to the builder do not affect a config that has
     * already been built.
     */
    public RequestConfig(Builder builder) {
        this.debug = builder.debug;
        this.cacheEnabled = builder.cacheEnabled;
        this.retryOnFailure = builder.retryOnFailure;
        this.followRedirectsFlag = builder.followRedirectsFlag;
        this.gzip = builder.gzip;
        this.keepAlive = builder.keepAlive;
    }

    public boolean isFollowRedirects() {
        return followRedirectsFlag;
    }

    public boolean isUseCache() {
        return cacheEnabled;
    }

    ///////////////////// 实现builder

    public static final class Builder {

        // 默认
        public boolean debug = false;
        public boolean cacheEnabled = true;
        public boolean retryOnFailure = true;
        public boolean followRedirectsFlag = true;
        public boolean gzip = true;
        public boolean keepAlive = true;

        /**
         * Each call returns a new config that reflects the builder's state at that moment.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }

        public Builder setDebug(boolean enable) {
            this.debug = enable;
            return this;
        }

        public Builder disableCache() {
            this.cacheEnabled = false;
            return this;
        }

        public Builder disableRetry() {
            this.retryOnFailure = false;
            return this;
        }
    }
}
