package com.bytedance.sdk.openadsdk.core.ugeno;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an ad service's template cache (not part of this program; no registry serves it):
 * templates by tag and name, in memory.
 */
public class TemplateStore {
    private static final TemplateStore INSTANCE = new TemplateStore();
    private final Map<String, JSONObject> templates = new HashMap<>();

    public static TemplateStore getInstance() {
        return INSTANCE;
    }

    public synchronized JSONObject get(String tag, String name) {
        return templates.get(tag + "/" + name);
    }

    public synchronized void put(String tag, String name, JSONObject template) {
        templates.put(tag + "/" + name, template);
    }
}
