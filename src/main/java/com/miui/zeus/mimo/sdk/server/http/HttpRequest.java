package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import http.client.HttpHeader;
import network.query.UrlParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's HTTP request: address, method, headers and form parameters. A GET carries its
 * parameters in the query of {@link #a()}; a POST hands them to the executor as its body ({@link #f()}).
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    private final String url;
    private Method method = Method.GET;
    private final List<HttpHeader> headers = new ArrayList<>();
    private final List<HttpHeader> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    /** A new GET request to {@code url}. */
    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    /** Sets the method. */
    public HttpRequest a(Method method) {
        this.method = method;
        return this;
    }

    /** Adds a header. */
    public HttpRequest a(String name, String value) {
        headers.add(new HttpHeader(name, value));
        return this;
    }

    /** Adds a parameter. */
    public HttpRequest b(String name, String value) {
        params.add(new HttpHeader(name, value));
        return this;
    }

    /** The address to open: for a GET, with the parameters as its query. */
    public String a() {
        if (method != Method.GET || params.isEmpty()) {
            return url;
        }
        String query = UrlParams.buildQuery(params);
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? '&' : '?') + query;
    }

    /** The headers. */
    public List<HttpHeader> b() {
        return headers;
    }

    /** The method's name. */
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    /** The address as given, without the query. */
    public String e() {
        return url;
    }

    /** The parameters. */
    public List<HttpHeader> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
