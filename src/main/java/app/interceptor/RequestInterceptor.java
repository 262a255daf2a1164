package app.interceptor;

import okhttp3.Interceptor;

/** An interceptor that the network config hands to its HTTP client (OkHttpManager). */
public interface RequestInterceptor extends Interceptor {
}
