/*
 * Wraps a NativeAdListener so load and fail callbacks are forwarded through
 * MainThread.runOnMainThread. A null ad on load is turned into a failure with code 20008. The last
 * loaded ad is kept in the public ad field.
 */
package ad.view.loader;

import app.ads.sdk.core.nativead.api.AdInfo;
import lib.jad.sdk.core.listener.nativead.NativeAdListener;
import ad.nativeslot.result.Result;
import ad.nativeslot.result.ResultFactory;
import app.location.util.MainThread;

public class AdListenerWrapper implements NativeAdListener {
    public AdInfo ad;
    public NativeAdListener listener;

    public AdListenerWrapper(NativeAdListener nativeAdListener) {
        this.listener = nativeAdListener;
    }

    @Override
    public void nativeAdDidFail(final AdInfo ad, final Result result) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so setting it to null before then
                // drops the callback.
                if (listener != null) {
                    listener.nativeAdDidFail(ad, result);
                }
            }
        });
    }

    @Override
    public void nativeAdDidLoad(AdInfo ad) {
        if (ad == null) {
            nativeAdDidFail(null, ResultFactory.create(20008, "Jad ad is empty"));
            return;
        }
        AdListenerWrapper.this.ad = ad;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // This reads the field rather than the method parameter, so it forwards
                    // whatever ad the field holds when the runnable runs.
                    listener.nativeAdDidLoad(AdListenerWrapper.this.ad);
                }
            }
        });
    }
}
