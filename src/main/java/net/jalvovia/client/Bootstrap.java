package net.jalvovia.client;

/**
 * Holds the callback type of HttpClientManager's asynchronous requests.
 */
public class Bootstrap {

    public interface ResponseCallback {
        void onResult(HttpResponse response);
    }
}
