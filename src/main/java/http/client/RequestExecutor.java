/*
 * Sends one request and returns its response; HttpUrlExecutor implements it with
 * HttpURLConnection.
 */
package http.client;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface RequestExecutor {
    HttpResponse execute(HttpRequest request);
}
