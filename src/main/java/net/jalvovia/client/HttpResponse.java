package net.jalvovia.client;

/**
 * The result of one request made through HttpClientManager: the status code (-1 when the request
 * failed before an answer came), the status message and the body, as text or as bytes depending
 * on the call.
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
