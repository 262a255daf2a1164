/*
 * Mutable AdSlotInfo holder in which each getter returns the public field that its setter writes,
 * with no checks or copying.
 */
package ad.view.loader;

import app.ads.sdk.core.nativead.api.AdSlotInfo;

import java.util.List;

public class AdSlotConfig implements AdSlotInfo {
    public String url;
    /**
     * Source and placement start as "default", while url, tags and title stay null until set.
     */
    public String source = "default";
    public String placement = "default";
    public List<String> tags;
    public String title;

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTags(List<String> tags) {
        // The list is kept by reference, so later changes to the caller's list show through
        // getTags.
        this.tags = tags;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
