/*
 * Carries the status code, status message and body stream of one HTTP response; the executor
 * leaves the body null for any non-200 status.
 */
package http.client;

import java.io.InputStream;

public class HttpResponse {
    public String message;
    public InputStream body;
    public int statusCode;

    public HttpResponse(int statusCode, String message, long contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    public InputStream getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only exactly 200 counts, so other 2xx codes such as 204 return false.
     */
    public boolean isOk() {
        return statusCode == 200;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
