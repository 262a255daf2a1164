package jad.sdk.core.http;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Header name to values; names are compared ignoring case where they are read. */
public class HttpHeaders extends LinkedHashMap<String, List<String>> {

    public void add(String name, List<String> values) {
        // the status line comes with a null name
        if (name != null && values != null) {
            put(name, values);
        }
    }

    public void set(String name, String value) {
        put(name, Collections.singletonList(value));
    }

    public String getContentType() {
        for (Map.Entry<String, List<String>> entry : entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** Reads a parameter of a header value, e.g. charset of "text/plain; charset=GBK". */
    public static String getParameter(String headerValue, String name, String defaultValue) {
        if (TextUtils.isEmpty(headerValue)) {
            return defaultValue;
        }
        for (String part : headerValue.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name)) {
                return pair[1].trim().replace("\"", "");
            }
        }
        return defaultValue;
    }
}
