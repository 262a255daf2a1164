/*
 * Tracks one ad slot. The slot holds at most one AdInfo, stamps it with the slot's name, key and
 * state, and forwards lifecycle events to a single SlotListener. handleLoad and loadAd attach an
 * ad only when the slot is empty. close and destroy unregister the slot from AdManager2, reset the
 * ad's state, and drop both the ad and the listener, so later dispatches do nothing.
 */
package ad.container;

import com.hostapp.HostBridge;

/**
 广告槽位
 */
public class AdSlot {

    public interface SlotListener {
        void onDataReceived(NativeAdData data);
        void onLoadDone(final boolean ready);
        void onCancel();
        void onResult(NativeAdData data);
        void onClose();
        void onLoaded();
        void onReward();
        void onShow();
    }

    public String slotName = "";
    public AdInfo currentAd = null;
    public SlotListener listener = null;
    public int state = -1;
    /**
     * Set by the first handleLoad and cleared only by destroy, so handleLoad reports load
     * completion once until the slot is destroyed.
     */
    public boolean busy = false;

    public String getSlotName() {
        return HostBridge.resolveName(slotName) ;

    }

    public int getState() {
        return state;
    }

    public void handleLoad(AdInfo info) {
        if (busy) return;
        busy = true;
        // If an ad is already attached, the new info is ignored, but onLoadDone still reports
        // true.
        if (info != null && currentAd == null) {
            attachAd(info);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            listener.onLoadDone(currentAd != null);
        }
    }

    public void show() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        release();
    }

    public void dispatchReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public void dispatchFinish(NativeAdData data) {
        if (listener != null) {
            listener.onResult(data);
        }
    }

    public void loadAd(AdInfo info) {
        if (currentAd == null && info != null) {
            attachAd(info);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public void attachAd(AdInfo info) {
        if (currentAd == null) {
            currentAd = info;
            // The ad gets the name resolved through HostBridge, while its slot key keeps the raw
            // slotName.
            info.setSlotName(getSlotName());
            currentAd.setSlotKey(slotName);
            // State 1 marks the ad as attached; destroy sets it back to 0.
            currentAd.setSlotState(1);
        }
    }

    public void release() {
        destroy();
    }

    public void destroy() {
        AdManager2.getDefault().removeSlot(this);
        busy = false;
        if (currentAd != null) {
            currentAd.setSlotState(0);
        }
        currentAd = null;
        listener = null;
    }

    public AdInfo getCurrentAd() {
        return currentAd;
    }
    public void dispatchResult(NativeAdData data) {
        if (listener != null) {
            listener.onDataReceived(data);
        }
    }

    public void dispatchCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void dispatchUpdate(NativeAdData data) {
        dispatchFinish(data);
    }

    public void dispatchDismiss() {
        close();
    }

    public void dispatchFailure(AdInfo info) {
        if (listener != null) {
            listener.onLoadDone(false);
        }
    }
}
