/*
 * Adds event delivery and a load-state query to the AdCallbacks contract.
 */
package ad.nativeslot.loader;

import ad.loader.AdCallbacks;
import ad.loader.AdEvent2;

public interface NativeSlotLoader extends AdCallbacks {
    void onAdEvent(AdEvent2 adEvent);
    int getLoadState();
}
