/*
 * Rewrites key=value pairs inside a URL string, joins header name/value pairs into an encoded
 * query, and checks a parsed URL for any of several query keys. appendParams feeds each map entry
 * through replaceParam, so it changes only text the pattern matches.
 */
package network.query;

import android.net.Uri;
import android.text.TextUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import app.util.Logger;

import http.client.HttpHeader;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlParams {

    public static String replaceParam(String url, String paramKey, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramKey)) {
            return url;
        }
        String url2 = url.trim();
        String key  = paramKey.trim();
        if (TextUtils.isEmpty(url2) || TextUtils.isEmpty(key)) {
            return url;
        }
        // Both the key and the value go in unescaped. Regex characters in the key and $ or
        // backslash in the value therefore take their regex meaning, and a null value becomes the
        // text null. The result is the trimmed URL, while the early returns give the untrimmed
        // input.
        return url2.replaceAll(StringDecoder2.decode(new byte[]{}, 59) + key + StringDecoder2.decode(new byte[]{}, 11),
                key + StringDecoder2.decode(new byte[]{}, 179) + paramValue);
    }

    public static String buildQuery(List<HttpHeader> headers) {
        StringBuffer buffer = new StringBuffer();
        if (headers != null) {
            for (HttpHeader header : headers) {
                try {
                    // Pairs with a null value are skipped. An encoding failure aborts the whole
                    // query with null instead of dropping one pair.
                    if (header.getValue() == null) continue;
                    buffer.append(URLEncoder.encode(header.getName(), StringDecoder2.decode(new byte[]{}, 64)));
                    buffer.append(AdLogger.decode(new byte[]{}, 54));
                    buffer.append(URLEncoder.encode(header.getValue(), StringDecoder2.decode(new byte[]{}, 246)));
                    buffer.append(AdLogger.decode(new byte[]{}, 149));
                } catch (Exception e) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 63), AdLogger.decode(new byte[]{}, 147) + e.toString());
                    Logger.info(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 132) + header.toString());
                    return null;
                }
            }
        }

        // Removes one trailing character left after the last pair. A null or all-skipped list
        // returns an empty string.
        StringBuffer query = buffer.length() > 0 ? buffer.deleteCharAt(buffer.length() - 1) : buffer;
        return query.toString();
    }

    public static boolean hasAnyParam(String url, List<String> keys) {
        if (TextUtils.isEmpty(url) || keys == null || keys.isEmpty()) {
            return false;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }

        if (uri == null) {
            return false;
        }

        Set<String> names = uri.getQueryParameterNames();
        if (names == null || names.isEmpty()) {
            return false;
        }

        // Stops at the first key present. Matching is exact against the parsed names.
        for (String key : keys) {
            if (names.contains(key)) {
                return true;
            }
        }

        return false;
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (true) {
                Map.Entry<String, String> entry;
                // Null entries are skipped. The method returns only when the iterator runs out,
                // with each replacement applied in map iteration order.
                do {
                    if (!iterator.hasNext()) {
                        return url;
                    }
                    entry = iterator.next();
                } while (entry == null);
                url = replaceParam(url, entry.getKey(), entry.getValue());
            }
        } else {
            return url;
        }
    }

}
