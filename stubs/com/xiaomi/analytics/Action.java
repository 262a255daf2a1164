package com.xiaomi.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor analytics SDK's action, which is not part of this program and no
 * registry serves: the parameters of one tracked event.
 */
public class Action {

    private final Map<String, Object> params = new HashMap<>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return new HashMap<>(params);
    }
}
