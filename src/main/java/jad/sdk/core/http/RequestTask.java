package jad.sdk.core.http;

public class RequestTask {
    public final AdNetworkClient request;
    public final HttpExecutor executor;

    public RequestTask(AdNetworkClient request) {
        this.request = request;
        this.executor = new UrlConnectionExecutor();
    }
}
