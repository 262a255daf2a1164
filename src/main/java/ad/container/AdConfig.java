/*
 * Stores a string map parsed from JSON and serves lookups from it; getValue returns an empty
 * string whenever the map is unset or lacks the key.
 */
package ad.container;

import app.image.cache.ConfigLoader;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

//配置
public class AdConfig {
    public HashMap<String, String> values = null;

    public String getValue(String k) {
        String v = values != null ? values.get(k) : null;
        return v != null ? v : "";
    }
    public String getPrimaryId() { return getValue(StringDecoder.decode(new byte[]{}, 86)); }
    public String getSecondaryId() { return getValue(StringDecoder.decode(new byte[]{}, 11)); }

    public boolean parseConfig(String jsonStr) {
        HashMap<String, String> map = ConfigLoader.parseJsonMap(jsonStr);
        // A parsed map lacking the required key is discarded, and any earlier values stay in
        // place.
        if (map.containsKey(StringDecoder2.decode(new byte[]{}, 22))) {
            values = map;
            return true;
        }
        return false;
    }

}
