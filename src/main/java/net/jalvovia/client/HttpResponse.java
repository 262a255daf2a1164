package net.jalvovia.client;

import java.nio.charset.StandardCharsets;

/**
 * The result of one request made through HttpClientManager: the status code (-1 when the request
 * failed before an answer came), the status message and the body, stored as text or as bytes
 * depending on the call and read as text either way.
 */
public class HttpResponse {
    private int code = HttpClientManager.defaultCode;
    private String message = "";
    private String bodyText;
    private byte[] body;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        if (bodyText == null && body != null) {
            return new String(body, StandardCharsets.UTF_8);
        }
        return bodyText;
    }

    public byte[] getBytes() {
        return body;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
