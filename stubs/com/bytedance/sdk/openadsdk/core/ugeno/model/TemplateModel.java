package com.bytedance.sdk.openadsdk.core.ugeno.model;

/**
 * Stand-in for an ad service's template descriptor (not part of this program; no registry serves
 * it): which template (tag, name, version) and where to fetch it.
 */
public class TemplateModel {
    public final String tag;
    public final String name;
    public final String version;
    public final String url;

    public TemplateModel(String tag, String name, String version, String url) {
        this.tag = tag;
        this.name = name;
        this.version = version;
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
