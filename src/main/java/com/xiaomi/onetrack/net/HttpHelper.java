/*
 * Static HTTP helpers built on HttpURLConnection. post sends a raw byte body with a fixed set of
 * request headers. postParams and the get overloads all go through request, which form-encodes a
 * parameter map with buildParams and can append a signature that sign computes over the sorted
 * pairs. isUrlValid probes a URL by following up to three redirects by hand. Each request uses a
 * 10000 ms connect and 15000 ms read timeout, reads the whole response through IoUtils, and
 * releases streams and connection in a finally block; failures are logged and returned as null or
 * false.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.dispatch.AppContext;
import com.xiaomi.onetrack.security.DigestUtil;
import com.xiaomi.onetrack.security.DeviceIdConfig;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpHelper {
    /**
     * Each String constant is decoded once, when the class is initialized.
     */
    public static final String PARAM_KEY = StringDecoder2.decode(new byte[]{}, 73);
    public static final String PARAM_VALUE = StringDecoder2.decode(new byte[]{}, 142);
    public static final String CHARSET_UTF8 = StringDecoder2.decode(new byte[]{}, 85);
    public static final String METHOD_POST = StringDecoder.decode(new byte[]{}, 255);
    private static String TAG = StringDecoder.decode(new byte[]{}, 165);
    private static final String HEADER_KEY = StringDecoder2.decode(new byte[]{}, 206);
    private static final String HEADER_VALUE = StringDecoder.decode(new byte[]{}, 63);
    private static final String HEADER_FIELD = StringDecoder2.decode(new byte[]{}, 190);
    private static final String QUERY_KEY = StringDecoder.decode(new byte[]{}, 141);
    /**
     * Equals the 10000 ms connect literal that the methods pass directly; READ_TIMEOUT likewise
     * equals the 15000 ms read literal.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    private static final String QUERY_VALUE = StringDecoder2.decode(new byte[]{}, 215);
    public static final String METHOD_GET = StringDecoder2.decode(new byte[]{}, 190);
    private static final String QUERY_FIELD = StringDecoder2.decode(new byte[]{}, 251);
    /**
     * Equals the literal limit of 3 that isUrlValid checks.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final int READ_TIMEOUT = 15000;

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * methods.
     */
    private HttpHelper() {
    }

    /**
     * body must not be null, because its length is read for the log line before the try block, so
     * a null throws NullPointerException out of the method. The return value is the response
     * decoded with a decoded charset name, or null after an IOException.
     */
    public static String post(String url, byte[] body) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 201));
        sb.append(url);
        sb.append(StringDecoder2.decode(new byte[]{}, 38));
        sb.append(body.length);
        Logger.debug(TAG, sb.toString());
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 24));
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 234));
            // Takes the second element of the ids array. It is sent as a request header and is
            // also written to the debug log below.
            String imeiOrDeviceId = DeviceIdConfig.getInstance().getIds()[1];
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 168), imeiOrDeviceId);
            // The header carries the current epoch time in milliseconds as a decimal string.
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 175), Long.toString(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 217), ConsentChecker.getState(AppContext.getContext()).toString());
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 176), AppContext.getAppInfo());
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 16));
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(new byte[]{}, 206));
            sb2.append(imeiOrDeviceId);
            Logger.debug(TAG, sb2.toString());
            // The body must be written before getResponseCode, because reading the response code
            // sends the request and the output stream can no longer be obtained afterwards.
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();
            int responseCode = httpURLConnection.getResponseCode();
            // getInputStream throws IOException for error status codes, so those responses end in
            // the catch and yield null. responseCode is used only for the log line.
            inputStream = httpURLConnection.getInputStream();
            byte[] bytes = IoUtils.readFully(inputStream);
            Logger.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 6), url, responseCode));
            return new String(bytes, StringDecoder.decode(new byte[]{}, 215));
        } catch (IOException e) {
            // Only IOException is caught here, and it becomes a null return. Other runtime
            // exceptions still propagate, after the finally block has run.
            Logger.error(TAG, String.format(StringDecoder.decode(new byte[]{}, 206), url, e.getMessage()));
            return null;
        } finally {
            // This runs whether the method returned normally or through the catch. Any of these
            // objects may still be null if an earlier step failed.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(httpURLConnection);
        }
    }

    public static String postParams(String url, Map<String, String> params) throws IOException {
        // Signing defaults to on when no flag is given.
        return postParams(url, params, true);
    }

    public static String postParams(String url, Map<String, String> params, boolean withSignature) throws IOException {
        // Delegates to request with a decoded method name. Every failure inside request yields
        // null instead of an exception.
        return request(StringDecoder.decode(new byte[]{}, 105), url, params, withSignature);
    }

    /**
     * Follows redirects by hand (at most three). Server errors count as invalid,
     * any other final response as valid.
     */
    public static boolean isUrlValid(String url) {
        // A null or empty URL is reported valid without any network access.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 119));
            return true;
        }
        HttpURLConnection httpURLConnection = null;
        int redirectCount = 0;
        int responseCode = 0;
        String currentUrl = url;
        try {
            while (true) {
                // The limit is checked before the next hop. After three followed redirects, a
                // fourth 3xx response returns true without being followed.
                if (redirectCount >= 3) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 196));
                    return true;
                }
                // responseCode starts at 0, so the first pass skips this block. Later passes reach
                // it only after a 3xx and read the target from the previous connection's header.
                // If that header is missing, currentUrl is null, new URL then throws, and the
                // generic catch returns false.
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    currentUrl = httpURLConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 247));
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, 69));
                    sb.append(currentUrl);
                    Logger.debug(TAG, sb.toString());
                }
                httpURLConnection = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Automatic redirects are turned off so that each 3xx surfaces here and can be
                // counted.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 24));
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(15000);
                // getResponseCode returns error statuses as codes instead of throwing, so 4xx and
                // 5xx both arrive here.
                responseCode = httpURLConnection.getResponseCode();
                StringBuilder sb5 = new StringBuilder();
                sb5.append(StringDecoder.decode(new byte[]{}, 250));
                sb5.append(currentUrl);
                sb5.append(StringDecoder.decode(new byte[]{}, 221));
                sb5.append(responseCode);
                Logger.debug(TAG, sb5.toString());
                // The code is classified by its hundreds digit. For example, 200, 404 and 1xx give
                // true, 503 gives false, and 301 loops again.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException counts as valid only when its message is non-empty and contains
            // a particular decoded substring. Any other protocol error counts as invalid.
            if (!(TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains(StringDecoder.decode(new byte[]{}, 110)))) {
                Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 79));
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any other failure, such as an unreachable host, a malformed URL or a timeout, is
            // logged and treated as invalid.
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder.decode(new byte[]{}, 125));
            sb3.append(e.getMessage());
            Logger.error(TAG, sb3.toString());
            return false;
        } finally {
            try {
                // Exceptions from disconnecting are swallowed so they cannot replace the result
                // already being returned.
                IoUtils.disconnect(httpURLConnection);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // Passes a null map, so request skips buildParams and uses the URL unchanged.
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean withSignature) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 129), url, params, withSignature);
    }

    /**
     * Builds the query once, then places it according to the method. When method equals one
     * decoded name, the query is appended to the URL after a decoded separator. When it equals
     * another, the method is set and the query is sent as a form body. Any exception is logged and
     * yields null, including error statuses, which make getInputStream throw.
     */
    private static String request(String method, String url, Map<String, String> params, boolean withSignature) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // A null map skips buildParams. An empty map still yields a non-null query: only the
            // signature pair when withSignature is true, or an empty string otherwise.
            String query = params == null ? null : buildParams(params, withSignature);
            // Query parameters go into the URL for this method, into the body for the other one
            String requestUrl = StringDecoder.decode(new byte[]{}, 210).equals(method) && query != null
                    ? url + StringDecoder2.decode(new byte[]{}, 240) + query : url;
            httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(15000);
            // If this comparison matches, only the request method is set and nothing is written.
            if (StringDecoder2.decode(new byte[]{}, 170).equals(method)) {
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 176));
            } else if (StringDecoder.decode(new byte[]{}, 12).equals(method) && query != null) {
                // The body branch requires a non-null query. With a null map, no method is set
                // here and the connection keeps HttpURLConnection's default, GET.
                httpURLConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 114));
                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 51));
                httpURLConnection.setDoOutput(true);
                // The query is already URL-encoded, and its bytes are written before
                // getResponseCode, which sends the request.
                byte[] bytes = query.getBytes(StringDecoder2.decode(new byte[]{}, 87));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] bytes = IoUtils.readFully(inputStream);
            Logger.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, 7), url, responseCode));
            return new String(bytes, StringDecoder2.decode(new byte[]{}, 45));
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 192), e);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(httpURLConnection);
        }
    }

    /**
     * Joins the entries in the map's own iteration order as encoded key, a decoded separator, and
     * encoded value, with a decoded delimiter between pairs. Entries with a null or empty key are
     * dropped, and a null value is replaced by a decoded default.
     */
    private static String buildParams(Map<String, String> params, boolean withSignature) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, 110));
                    }
                    stringBuilder.append(URLEncoder.encode(entry.getKey(), StringDecoder2.decode(new byte[]{}, 197)));
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 14));
                    String value = entry.getValue();
                    if (value == null) {
                        value = StringDecoder2.decode(new byte[]{}, 16);
                    }
                    stringBuilder.append(URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 171)));
                }
            }
            // The signature pair goes last, and a delimiter precedes it only if at least one pair
            // was written. sign receives the raw map, so a null value there contributes the text
            // null rather than the default used in the query.
            if (withSignature) {
                String signature = sign(params);
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 76));
                }
                stringBuilder.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 179)));
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 209));
                stringBuilder.append(URLEncoder.encode(signature, StringDecoder.decode(new byte[]{}, 144)));
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, whatever was built so far is still returned, so the query may be
            // partial.
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 78));
        }
        return stringBuilder.toString();
    }

    /**
     * Hashes the key/value pairs in key order, followed by a fixed suffix.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map still produces a hash, computed over the suffix alone.
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            // Sorting makes the result independent of map iteration order. For example, {b=2, a=1}
            // concatenates as a1b2 before the suffix is added.
            Collections.sort(keys);
            for (String key : keys) {
                // Empty keys are skipped, as in buildParams. A null value is appended by
                // StringBuilder as the four letters null.
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    sb.append(params.get(key));
                }
            }
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 131));
        return DigestUtil.hash(sb.toString());
    }
}
