package com.xiaomi.ad.common.network;

/**
 * Stand-in for the mediation common library's server address: the server's base URL is not part
 * of the project, so it is empty (requests then fail as having no url) until a run or a test sets
 * one, e.g. a local server on 127.0.0.1.
 */
public class f {
    public static String baseUrl = "";

    public static String a(String path) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return "";
        }
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }
}
