/*
 * Holds the mutable settings for network requests: headers, user agent, cookie, interceptors,
 * feature flags, timeouts, proxy host and an Android context, plus a map of pending callbacks
 * keyed by an integer. The constructor creates the headers map, interceptor list and callback map,
 * so those getters return usable objects right after construction. Every field is public, so
 * callers can also assign values directly instead of using the setters.
 */
package app.network.config;

import android.content.Context;
import android.os.Message;
import android.util.Pair;
import android.webkit.ValueCallback;

import app.interceptor.RequestInterceptor;
import app.report.section.transform.ByteTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The NetworkConfig class represents the configuration of a network request.
 */
public class NetworkConfig {

	public ByteTransformer settings;

	public Map<String, String> headers;
	public String userAgent;
	public String cookie;

	public List<RequestInterceptor> interceptors; // 拦截器
	/**
	 * Each integer key maps to a list of callbacks that receive a pair of Message objects; a
	 * ConcurrentHashMap allows lookups from several threads without outside locking.
	 */
	public ConcurrentHashMap<Integer, List<ValueCallback<Pair<Message, Message>>>> pendingCallbacks;

	public boolean enabled = true;
	public boolean followRedirects = true;
	public boolean debugLogging = false;
	public boolean secure = false;
	public boolean strictMode = false;

	public String proxyHost; // 代理
	/**
	 * Defaults are 5000 for the connect timeout and 10000 for the read and write timeouts.
	 */
	public long connectTimeout = 5000, readTimeout = 10000, writeTimeout = 10000;

	public Context context;

	public NetworkConfig() {
		headers = new HashMap<>(5);
		interceptors = new ArrayList<>(5);
		pendingCallbacks = new ConcurrentHashMap<>();
	}

	public List<RequestInterceptor> getInterceptors() {
		return interceptors;
	}
	/**
	 * A null or empty argument leaves headers untouched; otherwise incoming entries override equal
	 * keys, e.g. existing {A:1} plus {A:2, B:3} gives {A:2, B:3}, and a reader still holding the
	 * old map sees it unchanged.
	 */
	public void addHeaders(final Map<String, String> headers) {
		if (headers != null && headers.size() > 0) {
			// new Map Object 实现Java版的写时拷贝
			final Map<String, String> newMap = new HashMap<>(this.headers);
			newMap.putAll(headers);
			this.headers = newMap;
		}
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * When the key has no list, an immutable empty list is returned, so callers must not add to
	 * the result in that case.
	 */
	public List<ValueCallback<Pair<Message, Message>>> getCallbacks(int hashcode) {
		if (pendingCallbacks.containsKey(hashcode) && null != pendingCallbacks.get(hashcode))
			return pendingCallbacks.get(hashcode);
		return Collections.emptyList();
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	public boolean isDebugLogging() {
		return debugLogging;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	public boolean isStrictMode() {
		return strictMode;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public boolean isSecure() {
		return secure;
	}

	public Map<String, String> getHeaders() {
		// Falls back to an immutable empty map only if a caller set the public headers field to
		// null.
		return headers == null ? Collections.emptyMap() : headers;
	}

	public long getWriteTimeout() {
		return writeTimeout;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public long getReadTimeout() {
		return readTimeout;
	}

	public boolean isFollowRedirects() {
		return followRedirects;
	}

	public ByteTransformer getSettings() {
		return settings;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
