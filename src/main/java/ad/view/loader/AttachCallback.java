package ad.view.loader;

import app.exposure.ExposureTracker;
import app.ads.sdk.core.response.AdResponse;

/**
 * attach call
 */
public class AttachCallback implements ExposureTracker.ExposureListener {
    public final AttachStateListener owner;

    public AttachCallback(AttachStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onExposed(long lastRequestTime, AdResponse adResponse, int duration) {
        AdViewLoader.dispatchResult(owner.loader, owner.group, true, adResponse, duration);
    }

    @Override
    public void onFailed(AdResponse adResponse) {
        AdViewLoader.dispatchResult(owner.loader, owner.group, false, adResponse, 0);
    }

    @Override
    public void onCancelled(AdResponse adResponse) {
        AdViewLoader.dispatchResult(owner.loader, owner.group, false, adResponse, 3);
    }
}
