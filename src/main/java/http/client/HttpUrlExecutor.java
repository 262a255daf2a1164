/*
 * Sends an HTTP request through HttpURLConnection and wraps the outcome in an HttpResponse. The
 * class initializer installs a process-wide default HTTPS socket factory before any request can
 * run. execute calls send with a three-second timeout. send opens the connection through
 * openConnection2, which applies headers, method and timeouts, and for POST writes the form body
 * through writeBody before connecting. send follows at most one 301 or 302 redirect, returns a
 * body stream only for 200, unwraps compressed bodies, and returns null on any exception.
 */
package http.client;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import app.util.Logger;
import app.util.TimeUtils;
import io.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUrlExecutor implements RequestExecutor {

    /**
     * Applied separately to connecting and to each read, so one request can take longer than this
     * in total.
     */
    public static final int DEFAULT_TIMEOUT_MS = 3 * TimeUtils.SECOND_MS;

    static {
        // The factory becomes the default for every HttpsURLConnection created afterwards in the
        // process, not only those this class opens. If the SSL context cannot be built, the
        // exception is printed and the platform default stays in place.
        try {
            // Default HTTPS factory that sets the enabled protocols on every SSL socket it creates.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                // This comes from a context initialized with the default key managers, trust
                // managers and random source. Cipher-suite queries and socket creation are all
                // forwarded to it.
                public SSLSocketFactory delegate;

                {
                    SSLContext context = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 204));
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }

                // Replaces the socket's enabled protocol list with every protocol it supports.
                // Non-SSL sockets pass through unchanged, and the instanceof test already covers
                // null.
                public final Socket clearProtocols(Socket s) {
                    if (s != null && s instanceof SSLSocket) {
                        ((SSLSocket) s).setEnabledProtocols(((SSLSocket) s).getSupportedProtocols());
                    }
                    return s;
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose)
                        throws IOException {
                    // Each createSocket overload delegates first and then adjusts the result, so
                    // every socket from this factory gets the full supported protocol list before
                    // it is returned.
                    Socket r = delegate.createSocket(s, host, port, autoClose);
                    clearProtocols(r);
                    return r;
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket r = delegate.createSocket(host, port);
                    clearProtocols(r);
                    return r;
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                        throws IOException, UnknownHostException {
                    Socket r = delegate.createSocket(host, port, localHost, localPort);
                    clearProtocols(r);
                    return r;
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket r = delegate.createSocket(host, port);
                    clearProtocols(r);
                    return r;
                }

                @Override
                public Socket createSocket(InetAddress address, int port,
                        InetAddress localAddress, int localPort) throws IOException {
                    Socket r = delegate.createSocket(address, port, localAddress, localPort);
                    clearProtocols(r);
                    return r;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        return send(request, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Headers, method and timeouts must be set before connect, because HttpURLConnection rejects
     * these changes once connected. Any method other than GET is sent with the second method
     * string.
     */
    public final HttpURLConnection openConnection2(String url, HttpRequest request, int timeout)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        List<HttpHeader> headers = request.getHeaders();
        if (headers != null) {
            for (HttpHeader header : headers) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
        }
        conn.setRequestMethod(
                request.getMethod() == HttpRequest.Method.GET ? StringDecoder2.decode(new byte[]{}, 237)
                        : AdLogger.decode(new byte[]{}, 185));
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        // Only POST gets a body. writeBody has to run before connect, because output must be
        // enabled before the connection is established.
        if (request.getMethod() == HttpRequest.Method.POST) {
            writeBody(conn, request);
        }
        conn.connect();
        return conn;
    }

    /**
     * Each kept pair is written as the URL-encoded name, a separator, the URL-encoded value and a
     * trailing separator. A null or empty parameter list writes no body at all.
     */
    public final void writeBody(HttpURLConnection conn, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            conn.setDoOutput(true);
            List<HttpHeader> params = request.getParams();
            if (params != null && params.size() > 0) {
                StringBuilder paramSB = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    HttpHeader param = params.get(i);
                    // Null entries and pairs with an empty name or value are skipped. A list made
                    // only of such entries still opens the output and writes an empty string.
                    if (param != null && !TextUtils.isEmpty(param.getName())
                            && !TextUtils.isEmpty(param.getValue())) {
                        paramSB.append(URLEncoder.encode(param.getName(), StringDecoder2.decode(new byte[]{}, 77)));
                        paramSB.append(AdLogger.decode(new byte[]{}, 26));
                        paramSB.append(URLEncoder.encode(param.getValue(), StringDecoder2.decode(new byte[]{}, 25)));
                        paramSB.append(AdLogger.decode(new byte[]{}, 230));
                    }
                }
                // Removes one character from the end of the separator appended after the final
                // pair.
                if (paramSB.length() > 0) {
                    paramSB = paramSB.deleteCharAt(paramSB.length() - 1);
                }
                writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(paramSB.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // Body write failures are ignored.
        } finally {
            // Runs on success and after a failure. Closing the writer also closes the connection's
            // output stream.
            StreamUtils.closeQuietly(writer);
        }
    }

    /**
     * Returns null, not an error response, when opening, redirecting or reading headers throws, so
     * callers must check for null.
     */
    public HttpResponse send(HttpRequest request, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection2(request.getUrl(), request, timeout);
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            // Only one redirect is followed. If the new location answers 302 again, send returns
            // HttpResponse(302, message, 0, null). A missing location makes the second open throw,
            // so send returns null.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField(StringDecoder2.decode(new byte[]{}, 169));
                // The first connection is released before the second is opened. The same headers,
                // method and body are sent again to the new location.
                conn.disconnect();
                Logger.info(AdLogger.decode(new byte[]{}, 202), AdLogger.decode(new byte[]{}, 26) + responseCode
                        + StringDecoder2.decode(new byte[]{}, 164) + responseMessage + AdLogger.decode(new byte[]{}, 16)
                        + location + StringDecoder2.decode(new byte[]{}, 71));
                conn = openConnection2(location, request, timeout);
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            }

            Logger.info(TextUtils.isEmpty(responseMessage) ? StringDecoder2.decode(new byte[]{}, 59)
                            : AdLogger.decode(new byte[]{}, 8),
                    TextUtils.isEmpty(responseMessage) ? AdLogger.decode(new byte[]{}, 108) + responseCode
                            : AdLogger.decode(new byte[]{}, 5) + responseCode + StringDecoder2.decode(new byte[]{}, 242)
                            + responseMessage);
            // Any status other than 200, including other 2xx codes, yields a response with no body
            // and a content length of zero.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            } else {
                InputStream in = conn.getInputStream();
                // The content encoding is lower-cased and searched for a marker substring. When
                // the marker is present, the body is read again through a GZIPInputStream.
                if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                    String encoding = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(encoding)
                            && encoding.indexOf(AdLogger.decode(new byte[]{}, 245)) >= 0) {
                        in = new GZIPInputStream(conn.getInputStream());
                    }
                }
                // The connection is not disconnected here, so the caller can still read the body
                // stream.
                return new HttpResponse(responseCode, responseMessage, conn.getContentLength(), in);
            }
        } catch (Exception e) {
            // This also covers a failed redirect and a body whose GZIP header cannot be read. Each
            // such failure is logged with its throwable and turned into a null return.
            Logger.errorWithThrowable(AdLogger.decode(new byte[]{}, 50), AdLogger.decode(new byte[]{}, 169), e);
            return null;
        }
    }
}
