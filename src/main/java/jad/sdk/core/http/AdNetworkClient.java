package jad.sdk.core.http;

import app.event.TaskExecutor.ThreadPoolManager;

/**
 * A request of the jad client: url, method, headers, body and timeouts. POST when it has a body.
 */
public class AdNetworkClient {

    public enum Method { GET, POST }

    public String url;
    public HttpHeaders headers;
    public RequestBody body;
    public int connectTimeout;
    public int readTimeout;

    public Method getMethod() {
        return body != null ? Method.POST : Method.GET;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean shouldReadBody() {
        return true;
    }

    /** The response listener of a request; the same callbacks as AsyncRequestTask's. */
    public interface AdNetworkResponseListener extends AsyncRequestTask.Callback {
    }

    public static class UploadRequest extends AdNetworkClient {
        public AdNetworkResponseListener listener;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTarget(String target) {
            setUrl(target);
        }

        public void setBody(RequestBody body) {
            this.body = body;
        }

        public void setHeaders(HttpHeaders headers) {
            this.headers = headers;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
        }

        public void setListener(AdNetworkResponseListener listener) {
            this.listener = listener;
        }

        /** Runs the request on a pool thread; the listener is called there. */
        public void execute() {
            ThreadPoolManager.getInstance().post(newTask());
        }

        /** Runs the request on the calling thread. */
        public void send() {
            newTask().run();
        }

        public final AsyncRequestTask newTask() {
            AsyncRequestTask task = new AsyncRequestTask(this);
            task.setCallback(listener);
            return task;
        }
    }
}
