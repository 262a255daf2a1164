package com.xiaomi.ad.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the mediation common library's server request task: a subclass builds the
 * request (a()) and parses the answer (a(String)); a(Context,int) sends it on a worker thread
 * and tells the listener on the main thread. (fields: a = url, b_3 = context)
 */
public abstract class e<T> {
    public static final int ERROR_NO_REQUEST = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_PARSE = -3;

    public interface d_2<T> {
        void a(T result);

        void a(int errorCode);
    }

    public String a;
    public Context b_3;
    private d_2<T> listener;
    private volatile boolean running;

    public e(String url) {
        this.a = url;
    }

    public abstract String c();

    public abstract HttpRequest a() throws Exception;

    public abstract T a(String response);

    public void a(d_2<T> listener) {
        this.listener = listener;
    }

    public boolean d() {
        return running;
    }

    public void a(HttpRequest request, String name, String value) {
        request.b(name, value);
    }

    public void a(Context context, final int timeoutMillis) {
        this.b_3 = context;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                T result = null;
                try {
                    HttpRequest request = a();
                    if (request == null) {
                        error = ERROR_NO_REQUEST;
                    } else {
                        String body = send(request, timeoutMillis);
                        if (body == null) {
                            error = ERROR_NETWORK;
                        } else {
                            result = a(body);
                            if (result == null) {
                                error = ERROR_PARSE;
                            }
                        }
                    }
                } catch (Exception ex) {
                    error = ERROR_NETWORK;
                }
                final int code = error;
                final T value = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (listener == null) {
                            return;
                        }
                        if (value != null) {
                            listener.a(value);
                        } else {
                            listener.a(code);
                        }
                    }
                });
            }
        }, c()).start();
    }

    private static String send(HttpRequest request, int timeoutMillis) throws Exception {
        StringBuilder form = new StringBuilder();
        for (String[] param : request.params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        boolean post = request.method == HttpRequest.Method.POST;
        String url = request.url;
        if (!post && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod(post ? "POST" : "GET");
            for (String[] header : request.headers) {
                connection.setRequestProperty(header[0], header[1]);
            }
            if (post) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
