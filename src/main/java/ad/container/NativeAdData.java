package ad.container;

import java.util.HashMap;

/**
 * The data an ad hands back when it is shown or updated (reward, progress and the like), as
 * name/value pairs.
 */
public class NativeAdData {
    public final HashMap<String, String> values = new HashMap<>();

    public NativeAdData put(String name, String value) {
        values.put(name, value);
        return this;
    }

    public String get(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
