package jad.sdk.core.http;

public class HttpResponse {
    public int statusCode;
    public HttpHeaders headers;
    public BodyReader body;
    public HttpExecutor executor;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public BodyReader getBody() {
        return body;
    }

    public static class Builder {
        public final HttpResponse response = new HttpResponse();

        public Builder setStatusCode(int statusCode) {
            response.statusCode = statusCode;
            return this;
        }

        public Builder setHeaders(HttpHeaders headers) {
            response.headers = headers;
            return this;
        }

        public Builder setBody(BodyReader body) {
            response.body = body;
            return this;
        }

        public Builder setExecutor(HttpExecutor executor) {
            response.executor = executor;
            return this;
        }

        public HttpResponse build() {
            return response;
        }
    }
}
