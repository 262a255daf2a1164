/*
 * Plain holder for one cached row, filled by CacheQueryTask. toString joins the fields in a fixed
 * order and quotes key, data and extras.
 */
package com.xiaomi.onetrack.db;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class CacheRecord {

    public String key;
    /**
     * Filled from the parsed extras, not from a column of its own.
     */
    public long firstTime;
    public long lastTime;
    public String data;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 149) + key + '\'' +
                StringDecoder2.decode(new byte[]{}, 164) + firstTime +
                StringDecoder2.decode(new byte[]{}, 228) + lastTime +
                StringDecoder2.decode(new byte[]{}, 133) + data + '\'' +
                StringDecoder.decode(new byte[]{}, 61) + extras +
                '\'' + '}';
    }
}
