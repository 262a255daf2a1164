/*
 * Performs one HTTP exchange over a URLConnection that subclasses open, disconnect and query for a
 * status code. execute works in a fixed order: for POST it fills in the content headers, then
 * opens the connection into the shared field, writes the body, and hands off to parseResponse.
 * Both writeBody and parseResponse read that field, so openConnection must run first. Failures
 * come out as BodyWriteException or RequestException, and the resulting HttpResponse keeps a
 * reference to this executor.
 */
package jad.sdk.core.http;

import app.location.util.IoUtil;
import jad.sdk.core.exception.BodyWriteException;
import jad.sdk.core.exception.RequestException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class HttpExecutor {
    /**
     * execute overwrites this for each request, so an executor holds only the connection of its
     * latest request.
     */
    public URLConnection connection;

    public abstract URLConnection openConnection(AdNetworkClient request) throws Exception;

    public abstract void disconnect() throws Exception;

    /**
     * 获取服务器返回的响应码
     */
    public abstract int getStatusCode() throws IOException;

    /**
     * Copies every header name with its full value list; HttpURLConnection reports the status line
     * under a null key, and that key is passed to add as is.
     */
    public final HttpHeaders buildHeaders(Map<String, List<String>> headerFields) {
        HttpHeaders headers = new HttpHeaders();
        Set<Map.Entry<String, List<String>>> entries = headerFields.entrySet();
        for (Map.Entry<String, List<String>> entry : entries) {
            headers.add(entry.getKey(), entry.getValue());
        }
        return headers;
    }

    /**
     * A null body writes nothing; otherwise any failure, including one from writeTo, surfaces as
     * BodyWriteException and the raw stream is still closed.
     */
    public final void writeBody(RequestBody body) throws BodyWriteException {
        if (body == null) {
            return;
        }

        OutputStream outputStream = null;
        try {
            outputStream = connection.getOutputStream();
            BufferedOutputStream bufferedOstream = IoUtil.toBufferedOutputStream(outputStream);
            body.writeTo(bufferedOstream);
            // The flush is needed because only the raw stream is closed below; without it, bytes
            // still in the buffer would never reach the connection.
            bufferedOstream.flush();
        } catch (Exception e) {
            throw new BodyWriteException(e);
        } finally {
            IoUtil.closeQuietly(outputStream);
        }
    }

    public HttpResponse execute(AdNetworkClient request) throws Exception {
        if (isPost(request.getMethod())) {
            HttpHeaders headers = request.getHeaders();
            RequestBody body = request.getBody();
            // Headers are set only when both exist; a POST with a null body still opens the
            // connection, and writeBody returns at once.
            if (body != null && headers != null) {
                // For example, a body reporting 512 bytes sets Content-Length to "512" before the
                // connection is opened.
                headers.set("Content-Length", Long.toString(body.contentLength()));
                String contentType = body.contentType();
                headers.set("Content-Type", contentType);
            }

            connection = openConnection(request);
            writeBody(body);
        } else {
            connection = openConnection(request);
        }

        HttpResponse response = parseResponse(request);
        return response;
    }

    /**
     * Below 400 the input stream is opened; it is then either wrapped with the parsed headers, or,
     * when the request wants no body, closed with a disconnect and null returned. AsyncRequestTask
     * reports that null as 20003 and calls disconnect again.
     */
    public final HttpResponse parseResponse(AdNetworkClient request) throws RequestException {
        try {
            HttpResponse response;
            int statusCode = getStatusCode();
            // For example, 404 or 500 takes this branch and reads nothing, while 200 or 304 goes
            // on to open the input stream.
            if (statusCode >= 400) {
                HttpResponse.Builder builder = HttpResponse.newBuilder();
                builder.setStatusCode(statusCode);
                builder.setHeaders(null);
                builder.setBody(null);
                builder.setExecutor(this);
                response = builder.build();
            } else {
                // 请求成功获取数据
                BufferedInputStream stream = IoUtil.toBufferedInputStream(connection.getInputStream());
                boolean shouldReadBody = request.shouldReadBody();
                if (!shouldReadBody) {
                    IoUtil.closeQuietly(stream);
                    stream.close();

                    disconnect();
                    return null;
                }

                Map<String, List<String>> headerFields = connection.getHeaderFields();
                HttpHeaders headers = buildHeaders(headerFields);
                String contentType = headers.getContentType();
                ResponseBody body = new ResponseBody(contentType, stream);
                HttpResponse.Builder builder = HttpResponse.newBuilder();
                builder.setStatusCode(statusCode);
                builder.setHeaders(headers);
                builder.setBody(body);
                builder.setExecutor(this);
                response = builder.build();
            }
            return response;
        } catch (SocketTimeoutException e) {
            // Read timeouts name the connection URL in the message.
            throw new RequestException(String.format("Read data time out: %1$s.", connection.getURL().toString()), e);
        } catch (Exception e) {
            // Another RequestException is wrapped again; any other failure gets the request URL as
            // the message of an inner exception in the cause chain.
            if (e instanceof RequestException) {
                throw new RequestException(e);
            } else {
                throw new RequestException(new Exception(request.getUrl(), e));
            }
        }
    }

    /**
     * Compares with equals on the argument, so a null method throws NullPointerException out of
     * execute.
     */
    public boolean isPost(AdNetworkClient.Method method) {
        return method.equals(AdNetworkClient.Method.POST);
    }
}
