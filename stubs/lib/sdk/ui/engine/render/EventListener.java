package lib.sdk.ui.engine.render;

import lib.sdk.ui.engine.node.AdEventInfo;

/** Stand-in for an ad service's template-engine event listener (not part of this program): a node's event. */
public interface EventListener {
    void onEvent(AdEventInfo info, String eventType);
}
