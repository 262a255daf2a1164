package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import http.client.HttpHeader;
import network.query.UrlParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's HTTP request: address, method, headers and form parameters. A GET carries its
 * parameters in the query of {@link #getUrl()}; a POST hands them to the executor as its body ({@link #getParams()}).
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
    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    /** Sets the method. */
    public HttpRequest setMethod(Method method) {
        this.method = method;
        return this;
    }

    /** Adds a header. */
    public HttpRequest addHeader(String name, String value) {
        headers.add(new HttpHeader(name, value));
        return this;
    }

    /** Adds a parameter. */
    public HttpRequest addParam(String name, String value) {
        params.add(new HttpHeader(name, value));
        return this;
    }

    /** The address to open: for a GET, with the parameters as its query. */
    public String getUrl() {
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
    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /** The method's name. */
    public String getMethodName() {
        return method.name();
    }

    public Method getMethod() {
        return method;
    }

    /** The address as given, without the query. */
    public String getBaseUrl() {
        return url;
    }

    /** The parameters. */
    public List<HttpHeader> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
