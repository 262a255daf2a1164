/*
 * Builds an MD5 signature for a request. It joins decoded fixed fragments, the HTTP method and
 * URL, the headers as sorted and URL-encoded name/value pairs, and finally the secret, then hashes
 * the whole string with Md5Util. Client and server must build the same string, so the order of
 * these pieces matters.
 */
package network.query;

import android.text.TextUtils;

import http.client.HttpHeader;
import app.util.Md5Util;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class QueryBuilder {

    public static String buildQuery(String method, String url, List<HttpHeader> headers, String secret) {
        StringBuilder query = new StringBuilder();
        StringBuilder params = new StringBuilder();
        // With null headers, the method, URL and their fragments are all skipped, and only the
        // trailing fragment and the secret are hashed.
        if (headers != null) {
            query.append(StringDecoder2.decode(new byte[0], 9));
            query.append(StringDecoder2.decode(new byte[0], 153));
            query.append(method);
            query.append(AdLogger.decode(new byte[0], 243));
            // Append url parameter
            query.append(url);
            query.append(StringDecoder2.decode(new byte[0], 202));
            HashMap headerMap = new HashMap();
            ArrayList<String> keys = new ArrayList<>();
            for (HttpHeader header : headers) {
                // Null headers and headers with empty names are skipped. If a name repeats, it is
                // listed once but the last header's value wins.
                if (!(header == null || TextUtils.isEmpty(header.getName()))) {
                    String name = header.getName();
                    if (!headerMap.containsKey(name)) {
                        keys.add(name);
                    }
                    headerMap.put(name, header);
                }
            }
            // Sorting the names makes the signature independent of header order; for example,
            // headers b=2 and a=1 always sign as a first, then b.
            Collections.sort(keys);
            for (String key : keys) {
                if (params.length() > 0) {
                    params.append(AdLogger.decode(new byte[0], 167));
                }
                // The one-argument URLEncoder.encode uses the platform default charset, so
                // non-ASCII names and values depend on it.
                params.append(URLEncoder.encode(key));
                params.append(AdLogger.decode(new byte[0], 70));
                params.append(URLEncoder.encode(((HttpHeader) headerMap.get(key)).getValue()));
            }
        }
        query.append(params.toString());
        query.append(AdLogger.decode(new byte[0], 82));
        // Append secret
        query.append(secret);
        return Md5Util.md5(query.toString());
    }
}
