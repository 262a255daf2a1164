package jad.sdk.core.http;

public final class RequestFactory {

    public static AdNetworkClient.UploadRequest createRequest() {
        return new AdNetworkClient.UploadRequest();
    }
}
