/*
 * Thin entry point that passes full-screen ad requests on to the shared AdSlot instance, or acts
 * on the AdInfo directly, and keeps no state of its own.
 */
package ad.banner;

import ad.container.AdInfo;
import ad.container.AdManager2;
import ad.container.NativeAdCallback;
import app.mediation.splash.AdSlot;

public class FullScreenAdFacade {
    public boolean isSupported(String... keys) {
        return true;
    }

    public void load(AdInfo info) {
        AdSlot.getInstance().startLoad(info);
    }

    public void show(AdInfo info) {
        AdSlot.getInstance().onAttached(info);
    }

    public void destroy(AdInfo info) {
        info.markReady();
    }

    public void setListener(AdInfo info, NativeAdCallback callback) {
        AdSlot.getInstance().showSplash(info, callback);
    }

    /**
     * A null info is ignored; otherwise the info is reset before its slot id is reported to the
     * default AdManager2.
     */
    public void release(AdInfo info) {
        if (info != null) {
            info.reset();
            AdManager2.getDefault().reportAd(info.getSlotId());
        }
    }
}
