package com.xiaomi.onetrack.util;

/**
 * Where the pipeline's requests go: the key exchange (base), the cloud config and the event upload.
 * The real addresses are hidden strings of the product that are not part of the project, so they
 * are empty here and the requests take their failure path until a setting points them somewhere.
 */
public final class ServerConfig {

    public static String baseUrl = "";
    public static String configUrl = "";
    public static String uploadUrl = "";

    private static final ServerConfig instance = new ServerConfig();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
