/*
 * Wraps one shared OkHttpClient, created lazily, and offers blocking GET and POST helpers plus one
 * asynchronous GET. The constructor sets connect, read and write timeouts in seconds from
 * ClientConfig and sets direct connections with no proxy. Each blocking helper builds a request
 * and runs it on the caller's thread, then copies the code, message and body into an HttpResponse.
 * Exceptions are caught, so the caller gets a response holding only the fields set before the
 * failure. buildUrl adds params to the query string for the GET, form-post and enqueue paths.
 */
package net.jalvovia.client;

import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Callback;
import okhttp3.Call;

import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    public static String TAG = "HttpClientManager";
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();// 排它锁
    public OkHttpClient client;
    public ClientConfig config;

    public HttpClientManager() {

        // If anything here throws, the exception is dropped and client stays null.
        try {
            config = new ClientConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout,TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout,TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {
        }
    }

    /**
     * The null check is repeated under the lock, so threads that arrive together while instance is
     * null create only one manager. Later calls skip the lock.
     */
    public static 	HttpClientManager getInstance() {
        if (null == instance) {
            lock.lock();// 锁定
            if (null == instance) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public HttpResponse get(String url) {
        // Passing no params leaves the URL unchanged.
        return  getWithParams(url,null);

    }

    public HttpResponse postForm(String url, Map<String, String> params) {

        Request.Builder builder = new Request.Builder();
        // Params go into the URL, not the body. The POST body is empty, and the response body is
        // stored as text.
        url = this.buildUrl(url,params);
        builder.url(url);
        builder.post(RequestBody.create(null, new byte[0]));
        Request request = builder.build();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }


    public HttpResponse getWithParams(String url, Map<String, String> params) {

        Request.Builder builder = new Request.Builder();
        url = this.buildUrl(url,params);
        builder.url(url);
        builder.get();
        Request request = builder.build();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            // This blocks the calling thread until a response or a timeout. On Android it must not
            // run on the main thread.
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            // The GET path stores the raw body bytes, while the POST paths store text.
            httpResponse.setBody(response.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    public HttpResponse postSimple(String url) {
        return  postForm( url,null);
    }

    public HttpResponse postString(String url, String content) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(TextDecoder.decode(new byte[]{}, 146)),
                content
        );
        // Sends a string body with a fixed media type. postEncoded below does the same for a byte
        // array with another type.
        return postBody(url,requestBody);
    }

    public HttpResponse postEncoded(String url, byte[] content) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(StringDecoder.decode(new byte[]{}, 8)),
                content
        );
        return postBody(url,requestBody);
    }

    public HttpResponse postBody(String url, RequestBody requestBody) {
        Logger.debug(TAG, TextDecoder.decode(new byte[]{}, 195) + url
                + TextDecoder.decode(new byte[]{}, 18) + requestBody.toString());
        // 2. 构建请求
        Request.Builder builder = new Request.Builder();
        // The URL is used as given, with no params added. Any failure is only logged by its
        // message.
        builder.url(url);
        builder.post(requestBody);
        Request request = builder.build();
        // 3. 执行请求
        final HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception e) {
            Logger.info(TAG,e.getMessage());
        }
        return httpResponse;
    }

    /**
     * @param params 如果 params 有其他参数，会以get形式追加在url后面。
     */
    public void enqueue(String url, Map<String, String> params,final Bootstrap.ResponseCallback callback, String cacheKey) {
        // Returns at once. OkHttp calls the callback later on its own dispatcher thread, and the
        // cache key travels with the request as its tag.
        try {
            Request.Builder builder = new Request.Builder();
            url = this.buildUrl(url,params);
            builder.url(url);
            builder.tag(cacheKey);
            builder.get();
            Request request = builder.build();
            final HttpResponse httpResponse = new HttpResponse();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.debug(getTag(), TextDecoder.decode(new byte[]{}, 2) + response.toString());
                    // With a null callback, the response is logged but neither read nor passed on.
                    if(callback!=null){
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBodyText(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(getTag(), StringDecoder.decode(new byte[]{}, 101) + e.toString());
                    if(callback!=null){
                        // Transport failures report defaultCode (-1) and the exception message,
                        // with no body.
                        httpResponse.setCode(defaultCode);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null or empty map returns the URL unchanged. If the URL lacks a marker string, the first
     * entry gets one prefix and key/value separator. Every other entry, and the first when the
     * marker is present, gets a second prefix and separator. Entries follow the map's iteration
     * order.
     */
    public final String buildUrl(String url, Map<String, String> params){
        if (params == null) {
            return url;
        }

        boolean isFirstParam = true;
        StringBuilder urlBuilder = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirstParam &&  !url.contains(TextDecoder.decode(new byte[]{}, 253))) {
                urlBuilder.append(TextDecoder.decode(new byte[]{}, 249));
                urlBuilder.append(entry.getKey()).append(TextDecoder.decode(new byte[]{}, 149)).append(entry.getValue());
                isFirstParam = false;
                continue;
            }
            urlBuilder.append(TextDecoder.decode(new byte[]{}, 234)).append(entry.getKey())
                    .append(TextDecoder.decode(new byte[]{}, 182)).append(entry.getValue());
        }
        return urlBuilder.toString();
    }

    /**
     * The code given to callbacks when the request itself fails before any HTTP status arrives.
     */
    public static int defaultCode = -1;
    public static String getTag() {
        return TAG;
    }
}
