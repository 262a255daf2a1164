/*
 * Holds one string name/value pair, used both for request headers and for form parameters. A null
 * name or value is rejected when the pair is built.
 */
package http.client;

import android.util.Pair;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class HttpHeader extends Pair<String, String> {

    public HttpHeader(String name, String value) {
        super(name, value);
        // A null name is reported before the value is checked, so a pair with both null fails on
        // the name.
        if (name == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 166));
        } else if (value == null) {
            throw new IllegalArgumentException(AdLogger.decode(new byte[]{}, 21));
        }
    }

    public String getName() {
        return first;
    }

    public String getValue() {
        return second;
    }
}
