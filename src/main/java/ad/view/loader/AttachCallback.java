/*
 * Forwards exposure events for one attached ad view to the owner's loader through dispatchResult,
 * always passing the owner's view group.
 */
package ad.view.loader;

import app.exposure.ExposureTracker;
import app.metrics.AdResponse;

/**
 * attach call
 */
public class AttachCallback implements ExposureTracker.ExposureListener {
    public final AttachStateListener owner;

    public AttachCallback(AttachStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onExposure(long lastRequestTime, AdResponse adResponse, int duration) {
        // Only this event passes true with the reported duration; the visible and shown events
        // pass false with fixed values 0 and 3.
        owner.loader.dispatchResult(owner.group, true, adResponse, duration);
    }

    @Override
    public void onViewVisible(AdResponse adResponse) {
        owner.loader.dispatchResult(owner.group, false, adResponse, 0);
    }

    @Override
    public void onViewShown(AdResponse adResponse) {
        owner.loader.dispatchResult(owner.group, false, adResponse, 3);
    }
}
