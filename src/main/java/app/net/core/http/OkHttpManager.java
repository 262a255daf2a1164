package app.net.core.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.interceptor.RequestInterceptor;
import app.network.config.NetworkConfig;
import okhttp3.OkHttpClient;

/** The network module's HTTP client, built from its config: timeouts, redirects and interceptors. */
public class OkHttpManager {

    public final Context context;
    public final NetworkConfig config;
    public final OkHttpClient client;

    public OkHttpManager(Context context, NetworkConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .followRedirects(config.isFollowRedirects());
        for (RequestInterceptor interceptor : config.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        this.client = builder.build();
    }
}
