package app.ads.sdk.core.nativead.api;

import java.util.List;

public interface AdSlotInfo {
    String getPlacement();

    List<String> getTags();

    String getUrl();

    String getTitle();

    String getSource();
}
