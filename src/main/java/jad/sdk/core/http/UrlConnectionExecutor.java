package jad.sdk.core.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/** Runs a request over HttpURLConnection. */
public class UrlConnectionExecutor extends HttpExecutor {

    @Override
    public URLConnection openConnection(AdNetworkClient request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        conn.setRequestMethod(request.getMethod().name());
        HttpHeaders headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                for (String value : entry.getValue()) {
                    conn.addRequestProperty(entry.getKey(), value);
                }
            }
        }
        if (isPost(request.getMethod())) {
            conn.setDoOutput(true);
        }
        return conn;
    }

    @Override
    public void disconnect() throws Exception {
        if (connection != null) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    @Override
    public int getStatusCode() throws IOException {
        return ((HttpURLConnection) connection).getResponseCode();
    }
}
