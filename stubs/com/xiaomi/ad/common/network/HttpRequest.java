package com.xiaomi.ad.common.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation common library's HTTP request: url, method, headers and form params.
 * (obfuscated names: c = create, a(Method) = method, a(k,v) = header, b(k,v) = param)
 */
public class HttpRequest {
    public enum Method { GET, POST }

    public final String url;
    public final String tag;
    public Method method = Method.GET;
    public final List<String[]> headers = new ArrayList<>();
    public final List<String[]> params = new ArrayList<>();

    private HttpRequest(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    /** A request to the url; null when there is no url. */
    public static HttpRequest c(String url, String tag) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return new HttpRequest(url, tag);
    }

    public void a(Method method) {
        this.method = method;
    }

    public void a(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void b(String name, String value) {
        params.add(new String[]{name, value == null ? "" : value});
    }
}
